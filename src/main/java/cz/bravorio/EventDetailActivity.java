/*
 * Shows the detail screen for one event, read from the local database by the guid passed in the
 * launch intent. Each load rebuilds the list as a sequence of dynamic widgets: image slider,
 * header, places with map and navigation links, description, dates, promoter contacts, price and
 * opening hours. Menu actions toggle favourite and visited flags, saving them locally first and
 * sending them to the server only when online. The base class drives downloading through
 * createApiCall and then calls loadData or onDownloadError.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.sromku.simple.fb.SimpleFacebook;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.location.Locator;
import cz.jalmevel.util.Bool;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.Comparer;
import cz.jalmevel.util.Intents;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.util.Toasts;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.action.API;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.Place;
import cz.bravorio.entity.Promoter;
import cz.bravorio.list.ButtonWidget;
import cz.bravorio.list.CaptionWidget;
import cz.bravorio.list.EventHeaderWidget;
import cz.bravorio.list.ImageSliderWidget;
import cz.bravorio.list.LinkWidget;
import cz.bravorio.list.ParagraphHtmlWidget;
import cz.bravorio.list.ParagraphWidget;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.AttractionType;
import cz.bravorio.utils.Formatter;
import cz.bravorio.utils.LoginAlertDialog;

import java.util.List;

/**
 * Must be started with an intent built by intent(), because onCreate reads the guid from the
 * intent extras without a fallback.
 */
public class EventDetailActivity extends BaseListActivity {
	
	/**
	 * Cached entity for the current guid, refreshed by loadActivity; it is null until the first
	 * successful load, and adjustMenu relies on that.
	 */
	private Activity activity;
	private long activityGuid;
	/**
	 * Kept from onCreateOptionsMenu so adjustMenu can change item visibility after a toggle.
	 */
	private Menu menu;
	private SimpleFacebook simpleFacebook;
	
	private static final String PARAM_ACTIVITY_GUID = "PARAM_ACTIVITY_GUID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the list-level item click listener, so tapping a row does not go through the
		// list's click handler.
		listView.setOnItemClickListener(null);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// getExtras() is assumed to be non-null; launching without extras fails here.
		activityGuid = getIntent().getExtras().getLong(PARAM_ACTIVITY_GUID);
		// Loads from the database first so the title can be set before reload(FORCE_RELOAD) starts
		// the server request.
		loadActivity();
		reload(FORCE_RELOAD);  	
	}
	
	@Override
	protected int getListLayoutId() {
		return R.layout.activity_event_detail;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Location tracking is started here and stopped in onStop, so it runs only while the
		// screen is visible.
		Locator.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Locator.stopTracking(this);
	}

	@Override
	protected DynamicWidgetListAdapter createAdapter() {
		// Registers every widget class that loadData adds to the model; a new widget type used
		// there must also be registered here.
		MapperContext context = new MapperContext();
		context.register(CaptionWidget.class);
		context.register(ParagraphWidget.class);
		context.register(ParagraphHtmlWidget.class);
		context.register(LinkWidget.class);
		context.register(EventHeaderWidget.class);
		context.register(ButtonWidget.class);
		context.register(ImageSliderWidget.class);
		return new DynamicWidgetListAdapter(this, context);
	}	

	/******************************************
	 * Activity menu
	 ******************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.event_detail, menu);
		this.menu = menu;	
		// The menu can be created before the activity has loaded, in which case adjustMenu returns
		// without changes.
		adjustMenu();
		return true;
	}

	private void adjustMenu() {
		// Without an entity there is no flag state to show, so the menu items keep their inflated
		// visibility.
		if (activity == null) {
			return;
		}
		// Each pair of items is mutually exclusive: a null flag counts as not set, so only the
		// "add" item is shown, as long as Bool treats null as false.
		menu.findItem(R.id.action_add_to_favourites).setVisible(Bool.isFalse(activity.getIsFavourite()));
		menu.findItem(R.id.action_remove_from_favourites).setVisible(Bool.isTrue(activity.getIsFavourite()));
		menu.findItem(R.id.action_add_to_visited).setVisible(Bool.isFalse(activity.getIsVisited()));
		menu.findItem(R.id.action_remove_from_visited).setVisible(Bool.isTrue(activity.getIsVisited()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isHandled = true;
		
		int id = item.getItemId();
		if (id == R.id.action_download) {
			// Opens ActionActivity with the offline-download call for this guid.
			ActionActivity.show(this, true, API.GET_ACTIVITY_OFFLINE(activityGuid));
		} else
		if (id == R.id.action_share) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ShareDialogFragment.newInstance(activityGuid, AttractionType.ACTIVITY).show(ft, "dialog");
		} else
		if (Comparer.in(id, R.id.action_add_to_favourites, R.id.action_remove_from_favourites, R.id.action_add_to_visited, R.id.action_remove_from_visited)) {
			// All four flag actions require a logged-in user; otherwise only the login dialog is
			// shown and nothing is changed.
			if (!AppUtils.userLogged()) {
				LoginAlertDialog.showLogin(this, getSupportFragmentManager());
			} else {
				switch (id) {
				case R.id.action_add_to_favourites:
					activity.setIsFavourite(true);
					// The change is saved locally before any network call, so offline toggles stay
					// only in the local database and are not queued for sending later.
					Application.App.getDB().newSession().getActivityDao().update(activity);
					if (NetworkUtils.isOnline(this)) {
						ActionActivity.startGet(this, API.ADD_ACTIVITY_TO_FAVOURITES(activityGuid));					
					}
					break;			
				case R.id.action_remove_from_favourites:
					activity.setIsFavourite(false);
					Application.App.getDB().newSession().getActivityDao().update(activity);
					if (NetworkUtils.isOnline(this)) {
						ActionActivity.startGet(this, API.REMOVE_ACTIVITY_FROM_FAVOURITES(activityGuid));
					}
					break;
				case R.id.action_add_to_visited:
					activity.setIsVisited(true);
					// The visited date is set together with the flag and cleared again on removal,
					// so both fields stay consistent.
					activity.setDateAddToVisited(CalendarUtils.now());
					Application.App.getDB().newSession().getActivityDao().update(activity);
					if (NetworkUtils.isOnline(this)) {
						ActionActivity.startGet(this, API.ADD_ACTIVITY_TO_VISITED(activityGuid));
					}
					break;			
				case R.id.action_remove_from_visited:
					activity.setIsVisited(false);
					activity.setDateAddToVisited(null);
					Application.App.getDB().newSession().getActivityDao().update(activity);
					if (NetworkUtils.isOnline(this)) {
						ActionActivity.startGet(this, API.REMOVE_ACTIVITY_FROM_VISITED(activityGuid));
					}
					break;
				}
				// Refreshes the menu so the opposite action of the one just used becomes visible.
				adjustMenu();
			}
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		
		return isHandled;
	}
	
	/******************************************
	 * Main code
	 ******************************************/

	private void loadActivity() {	
		// Clears the session cache so load() reads the current database row, for example after a
		// download has updated it.
		daoSession.clear();
		activity = daoSession.getActivityDao().load(activityGuid);
		if (activity != null) {
			getSupportActionBar().setTitle(activity.getName());
		}
	}

	@Override
	protected API.ApiCall createApiCall() {
		return API.GET_ACTIVITY(activityGuid);
	}

	@Override
	protected void onDownloadError(ActionResult result) {
		// When the server reports that the event was deleted, its local copy is removed and the
		// screen closes; other errors are not handled here.
		if (result.sourceDeleted) {
			AppUtils.deleteActivity(activityGuid);
			finish();
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Reloads the entity before building the model so the widgets show the freshest stored
		// data.
		loadActivity();
		
		// When the device is offline and the event has not been fully stored for offline use, the
		// screen shows a toast and closes instead of rendering partial data.
		if (NetworkUtils.isOffline(this) && !AppUtils.isActivityReadyForOffline(activity)) {
			Toasts.showShortToast(this,  R.string.alertDialog_contentNotInCache);
			finish();
			return;
		}
		
		// Incremented after each widget is added, giving widgets consecutive positions 0, 1, 2, …
		// in the order they are added.
		int row = 0;
		DynamicWidgetListModel model = new DynamicWidgetListModel();

		/* *** Slider ***/
		List<cz.jalmevel.widget.dynamics.ImageSliderWidget.SliderImage> imageSliderWidgetKeys = AppUtils.createImageSliderWidgetKeys(this, activity.getGuid(), AttractionType.ACTIVITY);
		model.add(new ImageSliderWidget(row++, this, activity.getGuid(), AttractionType.ACTIVITY, imageSliderWidgetKeys));

		/* *** Header *** */
		model.add(new EventHeaderWidget(row++, activity.getName(), Bool.isTrue(activity.getIsBabyFriendly()), Bool.isTrue(activity.getIsAllWeather()), Bool.isTrue(activity.getIsPetFriendly()), Bool.isTrue(activity.getIsNonBarrier()), Bool.isTrue(activity.getIsFeeFree())));

		/* *** Where *** */
		model.add(new CaptionWidget(row++, getString(R.string.where)));

		// Each place adds three rows: an address paragraph, a map link for that place and a
		// navigation intent built from its coordinates.
		for (Place place : activity.getActivityPlaces()) {
			model.add(new ParagraphWidget(row++, Formatter.format(place), false));
			model.add(new LinkWidget(
					row++,
					getString(R.string.show_on_map),
					R.drawable.drawable_link_show_map,
					EventDetailMapActivity.createIntent(this, place.getGuid()))
			);
			model.add(new LinkWidget(
					row++,
					getString(R.string.navigate_to),
					R.drawable.drawable_link_navigate_to,
					Intents.navigateFromHeretoB(place.getLatitude().floatValue(), place.getLongitude().floatValue(), place.getName()))
			);
		}

		/* *** Description *** */
		model.add(new CaptionWidget(row++, getString(R.string.description)));

		model.add(new ParagraphHtmlWidget(row++, activity.getPerex()));

		model.add(new ButtonWidget(row++, getString(R.string.detailEventDescription),
				R.drawable.ico_link_binocular, WebViewActivity.createIntent(this, activityGuid, AttractionType.ACTIVITY)));

		/* *** When *** */

		String dateInterval = CalendarUtils.formatSmartInterval(activity.getDateFrom(), activity.getDateTo());
		// The "When" caption and text appear only if the formatted interval is non-empty.
		if (StringUtils.isNotEmpty(dateInterval)) {
			model.add(new CaptionWidget(row++, getString(R.string.when)));
			model.add(new ParagraphWidget(row++, dateInterval, false));
		}

		/* *** Who *** */

		if (activity.getActivityPromoter() != null) {
			long promoterGuid = activity.getActivityPromoter();
			// The promoter is read through a new session, and its result is used without a null
			// check.
			Promoter promoter = Application.App.getDB().newSession().getPromoterDao().load(promoterGuid);
			model.add(new CaptionWidget(row++, getString(R.string.who)));
			model.add(new ParagraphWidget(row++, promoter.getName(), true)); 
			// Each contact link (phone, email, web) is added only when that field is non-empty, so
			// a promoter can show just a name.
			if (StringUtils.isNotEmpty(promoter.getPhone())) {
				model.add(new LinkWidget(
						row++,
						promoter.getPhone(),
						R.drawable.drawable_link_phone,
						Intents.callPhoneNumber(promoter.getPhone()))
				);
			}
			if (StringUtils.isNotEmpty(promoter.getEmail())) {
				model.add(new LinkWidget(
						row++,
						promoter.getEmail(),
						R.drawable.drawable_link_letter,
						Intents.sendEmail(promoter.getEmail()))
				);
			}
			if (StringUtils.isNotEmpty(promoter.getWeb())) {
				model.add(new LinkWidget(
						row++,
						promoter.getWeb(),
						R.drawable.drawable_link_globe,
						Intents.browseURL(promoter.getWeb(), true))
				);
			}
		}

		/* *** Price *** */
		if (StringUtils.isNotEmpty(activity.getFeeHtml())) {
			model.add(new CaptionWidget(row++, getString(R.string.price)));
			model.add(new ParagraphHtmlWidget(row++, activity.getFeeHtml()));
		}

		/* *** Opening hours *** */
		if (Formatter.showOpeningHours(activity)) {
			model.add(new CaptionWidget(row++, getString(R.string.openingHours)));

			for (Place place : activity.getActivityPlaces()) {
				if (StringUtils.isNotEmpty(place.getOpeningHoursHtml())) {
					// The place name is printed above its hours only when there are several
					// places; with a single place the "Where" section already identifies it.
					if (activity.getActivityPlaces().size() > 1) {
						model.add(new ParagraphWidget(row++, Formatter.format(place), false));
					}
					model.add(new ParagraphHtmlWidget(row++, place.getOpeningHoursHtml()));
				}
			}
		}

		// Replaces the adapter's whole model at once, so every reload rebuilds all rows.
		adapter.setModel(model);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		simpleFacebook = SimpleFacebook.getInstance(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		simpleFacebook = SimpleFacebook.getInstance(this);
		// Passes the result to SimpleFacebook first, so its login or share flow can finish before
		// the base class handles the result.
		simpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static Intent intent(Context context, long activityGuid) {
		Intent intent = new Intent(context, EventDetailActivity.class);
		// When the debug flag is set, the guid argument is ignored and a fixed guid is stored
		// instead.
		if (Application.App.DEBUG) {
			intent.putExtra(PARAM_ACTIVITY_GUID, 3500000194370L);
		} else {
			intent.putExtra(PARAM_ACTIVITY_GUID, activityGuid);
		}
		return intent;
	}

}
