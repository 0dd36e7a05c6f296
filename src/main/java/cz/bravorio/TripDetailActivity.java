/*
 * Shows one trip as a list of widgets built from the local database. The guid comes from the
 * intent extras; loadTrip reads the trip and sets the action bar title, createApiCall gives the
 * base list activity its server request, and loadData rebuilds the widget model from storage each
 * time it runs. If the server reports the trip deleted it is removed locally and the screen
 * closes; offline, the screen also closes unless the trip is ready for offline use. The menu
 * downloads the trip, opens sharing and toggles the favourite flag locally and, when online, on
 * the server.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.sromku.simple.fb.SimpleFacebook;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.location.Locator;
import cz.jalmevel.util.Bool;
import cz.jalmevel.util.Collections;
import cz.jalmevel.util.Comparer;
import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.Intents;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.ResourceUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.util.Toasts;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.action.API;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.Trip;
import cz.bravorio.entity.TripActivity;
import cz.bravorio.list.ButtonWidget;
import cz.bravorio.list.CaptionWidget;
import cz.bravorio.list.CrippledEventWidget;
import cz.bravorio.list.DelimiterWidget;
import cz.bravorio.list.EventDetailWidget;
import cz.bravorio.list.ImageSliderWidget;
import cz.bravorio.list.LinkWidget;
import cz.bravorio.list.ParagraphHtmlWidget;
import cz.bravorio.list.ParagraphWidget;
import cz.bravorio.list.TripHeaderWidget;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.AttractionType;
import cz.bravorio.utils.Formatter;
import cz.bravorio.utils.LoginAlertDialog;
import cz.bravorio.utils.TripFilter;

import java.util.List;

/**
 * Activity showing the detail of a trip.
 */
public class TripDetailActivity extends BaseListActivity {
	private static final String PARAM_TRIP_GUID = "PARAM_TRIP_GUID";
	/** Requested trip GUID. */
	private long tripGuid;
	/** Trip object from database. */
	private Trip trip;
	/** Activity menu. */
	private Menu menu;

	private SimpleFacebook simpleFacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Disable items in the list, this is only list with information
		listView.setOnItemClickListener(null);
		// Show the title in the action bar.
		ActionBar actionBar = getSupportActionBar();
		// Standard navigation mode; the title itself is set from the trip in loadTrip.
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// The guid must be supplied through intent(); without extras getExtras returns null and
		// this line throws.
		tripGuid = getIntent().getExtras().getLong(PARAM_TRIP_GUID);
		// The trip is loaded before the first reload so the title shows at once.
		loadTrip();
		reload(FORCE_RELOAD);
	}

	/**
	 * Returns layout res ID that will be set on activity content view.
	 */
	@Override
	protected int getListLayoutId() {
		return R.layout.activity_trip_detail;
	}

	@Override
	protected DynamicWidgetListAdapter createAdapter() {
		MapperContext mapperContext = new MapperContext();
		// Image size parameters come from the event list thumbnail dimensions, in pixels.
		mapperContext.setParameter(MapperContext.PARAM_IMAGE_WIDTH, getResources().getDimensionPixelSize(R.dimen.eventList_thumbnailWidth));
		mapperContext.setParameter(MapperContext.PARAM_IMAGE_HEIGHT, getResources().getDimensionPixelSize(R.dimen.eventList_thumbnailHeight));
		// Each of the ten widget classes that loadData puts into the model is registered here.
		mapperContext.register(CaptionWidget.class);
		mapperContext.register(ParagraphWidget.class);
		mapperContext.register(ParagraphHtmlWidget.class);
		mapperContext.register(LinkWidget.class);
		mapperContext.register(TripHeaderWidget.class);
		mapperContext.register(ButtonWidget.class);
		mapperContext.register(ImageSliderWidget.class);
		mapperContext.register(EventDetailWidget.class);
		mapperContext.register(CrippledEventWidget.class);
		mapperContext.register(DelimiterWidget.class);
		return new DynamicWidgetListAdapter(this, mapperContext);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location tracking runs only between onStart and onStop, while the activity is visible.
		Locator.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Locator.stopTracking(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.trip_detail, menu);
		// The menu is kept so adjustMenu can change item visibility again after a favourite
		// toggle.
		this.menu = menu;
		adjustMenu();
		return true;
	}

	private void adjustMenu() {
		// With no trip loaded, both items keep the visibility from the menu resource; otherwise
		// add is shown when the flag is false and remove when it is true.
		if (trip != null) {
			menu.findItem(R.id.action_add_to_favourites).setVisible(Bool.isFalse(trip.getIsFavourite()));
			menu.findItem(R.id.action_remove_from_favourites).setVisible(Bool.isTrue(trip.getIsFavourite()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		int id = item.getItemId();

		if (id == R.id.action_download) {
			// Starts the offline download of this trip through ActionActivity.
			ActionActivity.show(this, true, API.GET_TRIP_OFFLINE(tripGuid));
			result = true;
		} else if (id == R.id.action_share) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// The dialog gets this guid with type TRIP, so it loads and words the share as a trip.
			ShareDialogFragment.newInstance(tripGuid, AttractionType.TRIP).show(ft, "dialog");
			result = true;
		} else if (Comparer.in(id, R.id.action_add_to_favourites, R.id.action_remove_from_favourites)) {
			// Both favourite actions need a logged-in user; otherwise a login prompt is shown and
			// nothing changes, yet the item still counts as handled.
			if (!AppUtils.userLogged()) {
				LoginAlertDialog.showLogin(this, getSupportFragmentManager());
			} else {
				switch (id) {
					case R.id.action_add_to_favourites:
						// The flag is saved locally first; the server call is made only when
						// online, so an offline change is stored locally only.
						trip.setIsFavourite(true);
						Application.App.getDB().newSession().getTripDao().update(trip);
						if (NetworkUtils.isOnline(this)) {
							ActionActivity.startGet(this, API.ADD_TRIP_TO_FAVOURITES(tripGuid));
						}
						break;
					case R.id.action_remove_from_favourites:
						trip.setIsFavourite(false);
						Application.App.getDB().newSession().getTripDao().update(trip);
						if (NetworkUtils.isOnline(this)) {
							ActionActivity.startGet(this, API.REMOVE_TRIP_FROM_FAVOURITES(tripGuid));
						}
						break;
					default:
						break;
				}
				// Adjust menu
				adjustMenu();
			}
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Handles trip load.
	 */
	private void loadTrip() {
		// The session is cleared before loading so the trip is read again rather than returned
		// from entities the session already holds.
		daoSession.clear();
		trip = daoSession.getTripDao().load(tripGuid);
		// Set title to the action bar
		if (trip != null) {
			// If no row exists for the guid, trip stays null and the title is left unchanged.
			getSupportActionBar().setTitle(trip.getName());
		}
	}

	@Override
	protected API.ApiCall createApiCall() {
		// The base list activity uses this call to fetch the trip from the server.
		return API.GET_TRIP(tripGuid);
	}

	@Override
	protected void onDownloadError(ActionResult result) {
		// Only a deleted source is handled: the local copy is removed and the screen closes; other
		// download errors change nothing here.
		if (result.sourceDeleted) {
			// Trip does not exist anymore. Delete it from local storage and exit this activity.
			AppUtils.deleteTrip(tripGuid);
			finish();
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Reload trip and related data from local storage.
		this.loadTrip();

		// Offline, without a complete local copy the screen cannot be filled, so it shows a toast
		// and closes.
		if (NetworkUtils.isOffline(this) && !AppUtils.isTripReadyForOffline(trip)) {
			Toasts.showShortToast(this, R.string.alertDialog_contentNotInCache);
			finish();
		} else {
			// row gives each widget its position in order; the event widgets added in the loop
			// below are created without one.
			int row = 0;

			DynamicWidgetListModel model = new DynamicWidgetListModel();

			List<cz.jalmevel.widget.dynamics.ImageSliderWidget.SliderImage> keys = AppUtils.createImageSliderWidgetKeys(this, trip.getGuid(), AttractionType.TRIP);
			model.add(new ImageSliderWidget(row++, this, trip.getGuid(), AttractionType.TRIP, keys));

			TripFilter filter = TripFilter.fromType(trip.getType());
			// The header gets the distance, stored in km and converted to metres before
			// formatting, and the total fee, the sum of getFeeFull over all trip activities
			// formatted as a whole number with the Kč suffix; for example fees 150 and 250 give
			// 400 Kč.
			model.add(new TripHeaderWidget(row++, trip.getName(), filter.getResourceId(), Locator.fmtDistance(Locator.km2m(trip.getDistance())), Formatter.formatTripDuration(this, trip), StringUtils.fmtNumber(Double.valueOf(Collections.sumFloat(trip.getTripTripActivities(), new Collections.Summator<TripActivity, Float>() {
				@Override
				public Float add(TripActivity ta) {
					return ta.getActivity().getFeeFull();
				}
			})), StringUtils.FMT_NUMBER_INT) + " Kč"));

			for (TripActivity ta : trip.getTripTripActivities()) {
				ta.getActivity().getFeeFull();
			}
			model.add(new CaptionWidget(row++, getString(R.string.where)));
			model.add(new ParagraphWidget(row++, trip.getMainCity(), false));
			model.add(new LinkWidget(row++, getString(R.string.show_on_map), R.drawable.drawable_link_show_map, TripDetailMapActivity.createIntent(this, trip.getGuid(), null)));
			// The navigate link is added only when both main coordinates are present; a missing
			// city becomes an empty label.
			if (EmptinessChecker.isAllNotEmpty(trip.getMainLatitude(), trip.getMainLongitude())) {
				model.add(new LinkWidget(row++, getString(R.string.navigate_to), R.drawable.drawable_link_navigate_to, Intents.navigateFromHeretoB(trip.getMainLatitude().floatValue(), trip.getMainLongitude().floatValue(), EmptinessChecker.nvl(trip.getMainCity(), ""))));
			}
			model.add(new CaptionWidget(row++, getString(R.string.description)));
			model.add(new ParagraphHtmlWidget(row++, trip.getPerex()));
			model.add(new ButtonWidget(row++, getString(R.string.detailTripDescription), R.drawable.ico_link_binocular, WebViewActivity.createIntent(this, trip.getGuid(), AttractionType.TRIP)));
			model.add(new CaptionWidget(row++, getString(R.string.youWillSee)));

			// Activities appear in list order with a delimiter before each one but the first, so
			// three activities give two delimiters.
			for (int i = 0; i < trip.getTripTripActivities().size(); i++) {
				TripActivity tripActivity = trip.getTripTripActivities().get(i);
				Activity activity = tripActivity.getActivity();

				if (i != 0) {
					model.add(new DelimiterWidget(row++));
				}

				// An activity with an empty name gets the reduced widget with just its city and
				// the trip guid; otherwise the full widget with thumbnail, name, formatted details
				// and perex.
				if (StringUtils.isEmpty(activity.getName())) {
					model.add(new CrippledEventWidget(activity.getGuid(), activity.getMainCity(), trip.getGuid()));
				} else {
					model.add(new EventDetailWidget(activity.getGuid(), ResourceUtils.resourceURI(this, activity.getThumbnailUrl(), activity.getThumbnailPath()), activity.getName(), Formatter.format(activity), activity.getPerex()));
				}
			}

			// The whole model is replaced on each load.
			adapter.setModel(model);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Facebook helper is rebound to this activity on every resume.
		simpleFacebook = SimpleFacebook.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Get the SimpleFacebook instance
		simpleFacebook = SimpleFacebook.getInstance(this);
		// Results go to SimpleFacebook before the base class so that Facebook flows started from
		// here can finish; the instance is fetched again because this can run before onResume.
		simpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static Intent intent(Context context, long tripGuid) {
		Intent intent = new Intent(context, TripDetailActivity.class);

		if (Application.App.DEBUG) {
			// In debug builds the given guid is ignored and a fixed guid is put instead.
			intent.putExtra(PARAM_TRIP_GUID, 2000000268939L);
		} else {
			intent.putExtra(PARAM_TRIP_GUID, tripGuid);
		}

		return intent;
	}
}
