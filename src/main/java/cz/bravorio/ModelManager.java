package cz.bravorio;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.util.SparseArray;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.Collections;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.ResourceUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.bravorio.action.API;
import cz.bravorio.db.DB;
import cz.bravorio.entity.Notice;
import cz.bravorio.entity.NoticeDao;
import cz.bravorio.entity.TouristAttraction;
import cz.bravorio.entity.Trip;
import cz.bravorio.list.EventWidget;
import cz.bravorio.list.ListCaptionWidget;
import cz.bravorio.list.NoticeCaptionWidget;
import cz.bravorio.list.NoticeDelimiterWidget;
import cz.bravorio.list.NoticeHtmlWidget;
import cz.bravorio.list.TripWidget;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.Formatter;
import cz.bravorio.utils.Preferences;
import cz.bravorio.utils.TripFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one widget list model per code and fills it from the database, after downloading the
 * model's API calls when online. Codes: 0-2 single days (today, tomorrow, the day after), 3 the
 * filter dates, 4 trips, 5 favourites, 6 my trips, 7 downloaded, 8 visited.
 */
public class ModelManager implements Application.LoginListener {

	public interface ModelListener {
		void onModelChanged(int modelCode);
	}

	private final Activity activity;
	private final SparseArray<DynamicWidgetListModel> models = new SparseArray<DynamicWidgetListModel>();
	private final List<ModelListener> listeners = Collections.arrayList();
	/** Codes downloaded (or tried) since this manager was made; later requests only reload. */
	private final Set<Integer> downloaded = new HashSet<Integer>();
	/**
	 * These are codes requested while a download is posted or running, and the next run collects
	 * them. As a set, a repeated request is asked for once.
	 */
	private final Set<Integer> pending = new LinkedHashSet<Integer>();
	/** Codes of the running download, null while none runs. */
	private Set<Integer> downloading;
	private final Handler handler = new Handler();

	public ModelManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Single-day models give that day's bounds, model 3 the filter dates of the preferences.
	 */
	public static Date[] activityDates(int modelCode) {
		if (modelCode == 3) {
			Preferences p = Application.App.getPreferences();
			return new Date[] { p.getFilterEventFrom(), p.getFilterEventTo() };
		}
		// The model code is the day offset from today: 0 is today, 1 is tomorrow, 2 is the day
		// after.
		Date day = CalendarUtils.shiftDays(CalendarUtils.dayStart(), modelCode);
		return new Date[] { CalendarUtils.dayStart(day), CalendarUtils.dayEnd(day) };
	}

	public DynamicWidgetListModel getModel(int modelCode) {
		// A model is created on first use so a list can bind to it before any load. Later loads
		// refill the same instance.
		DynamicWidgetListModel model = models.get(modelCode);
		if (model == null) {
			model = new DynamicWidgetListModel();
			models.put(modelCode, model);
		}
		return model;
	}

	public void addListener(ModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ModelListener listener) {
		listeners.remove(listener);
	}

	/**
	 * First request of a model downloads it; later ones reload it from the database.
	 */
	public void requestRefresh(int modelCode) {
		if (downloaded.contains(modelCode)) {
			loadModel(modelCode);
		} else {
			requestRemoteRefresh(modelCode);
		}
	}

	/**
	 * Requests made together are downloaded in one ActionActivity run; offline, or for a model with
	 * no API call, the model is reloaded from the database at once.
	 */
	public void requestRemoteRefresh(int modelCode) {
		// Offline, or when there is nothing to call (for example favourites while logged out), the
		// model comes from the database alone.
		if (NetworkUtils.isOffline(activity) || apiCalls(modelCode).isEmpty()) {
			loadModel(modelCode);
			return;
		}
		pending.add(modelCode);
		// Only one download is posted or runs at a time. While downloading is non-null, a new code
		// just waits in pending.
		if (downloading == null) {
			downloading = new LinkedHashSet<Integer>();
			// The download is posted rather than run, so requests made in the same pass join one
			// ActionActivity run.
			handler.post(download);
		}
	}

	public void requestLocalRefreshForAll() {
		for (int i = 0; i < models.size(); i++) {
			loadModel(models.keyAt(i));
		}
	}

	private final Runnable download = new Runnable() {
		@Override
		public void run() {
			downloading.addAll(pending);
			pending.clear();
			// The notices call is shared by the event models, so each URL is asked for once.
			Map<String, API.ApiCall> calls = new LinkedHashMap<String, API.ApiCall>();
			for (int code : downloading) {
				for (API.ApiCall call : apiCalls(code)) {
					// The map is keyed by the built URL. A repeated call replaces the value but
					// keeps its first position.
					calls.put(call.build(), call);
				}
			}
			ActionActivity.show(activity, calls.values().toArray(new API.ApiCall[calls.size()]));
		}
	};

	/**
	 * Called with the ActionActivity result, success or not: the models show what the database
	 * holds. After a recreation no download is known here, so every model is reloaded.
	 */
	public void onDownloadFinished() {
		if (downloading == null) {
			requestLocalRefreshForAll();
			return;
		}
		Set<Integer> done = downloading;
		downloading = null;
		// Codes are marked downloaded even when the run failed, so later requests only reload from
		// the database.
		downloaded.addAll(done);
		for (int code : done) {
			loadModel(code);
		}
		// Requests made while the run was going start the next run.
		if (!pending.isEmpty()) {
			downloading = new LinkedHashSet<Integer>();
			handler.post(download);
		}
	}

	@Override
	public void onLoginChanged() {
		// Favourites, my trips and visited belong to the user, so they are downloaded again.
		downloaded.clear();
		requestLocalRefreshForAll();
	}

	private List<API.ApiCall> apiCalls(int modelCode) {
		List<API.ApiCall> calls = Collections.arrayList();
		// Codes 0-3 are the event models.
		if (modelCode <= 3) {
			Date[] dates = activityDates(modelCode);
			calls.add(API.EVENTS_AND_ACTIVITIES(dates[0], dates[1]));
			if (Application.App.getPreferences().getShowNotifications()) {
				calls.add(API.NEW_NOTICES(AppUtils.getLastNoticesUpdateDate()));
			}
		} else if (modelCode == 4) {
			calls.add(API.TRIPS());
		} else if (AppUtils.userLogged()) {
			if (modelCode == 5) {
				calls.add(API.FAVOURITE_EVENTS_AND_ACTIVITIES());
			} else if (modelCode == 6) {
				calls.add(API.MY_TRIPS());
			} else if (modelCode == 8) {
				calls.add(API.VISITED_EVENTS_AND_ACTIVITIES());
			}
		}
		return calls;
	}

	private void loadModel(int modelCode) {
		DynamicWidgetListModel model = getModel(modelCode);
		// The model is cleared and refilled in place, so adapters already holding it see the new
		// rows after onModelChanged.
		model.clear();
		DB db = Application.App.getDB();
		Location location = Locator.getCurrentLocation();
		switch (modelCode) {
		case 4:
		case 6:
			for (Trip trip : db.listTrips(location, modelCode == 6)) {
				model.add(tripWidget(trip));
			}
			break;
		case 5:
		case 7:
			List<TouristAttraction> attractions = modelCode == 5 ? db.listFavourites(location) : db.listDownloaded(location);
			for (TouristAttraction attraction : attractions) {
				model.add(attraction instanceof Trip ? tripWidget((Trip) attraction)
						: eventWidget((cz.bravorio.entity.Activity) attraction));
			}
			break;
		case 8:
			List<cz.bravorio.entity.Activity> visited = db.listVisited();
			// The caption appears only when there are visited events, and it carries their count.
			if (!visited.isEmpty()) {
				model.add(new ListCaptionWidget(-1, activity.getString(R.string.visited_caption, visited.size())));
			}
			for (cz.bravorio.entity.Activity a : visited) {
				model.add(eventWidget(a));
			}
			break;
		default:
			if (Application.App.getPreferences().getShowNotifications()) {
				addNotices(model);
			}
			Date[] dates = activityDates(modelCode);
			for (cz.bravorio.entity.Activity a : db.listActivities(dates[0], dates[1], location)) {
				model.add(eventWidget(a));
			}
		}
		// The loop walks a copy because a listener may add or remove listeners while being called.
		for (ModelListener listener : new ArrayList<ModelListener>(listeners)) {
			listener.onModelChanged(modelCode);
		}
	}

	private void addNotices(DynamicWidgetListModel model) {
		List<Notice> notices = Application.App.getDB().newSession().getNoticeDao().queryBuilder()
				.orderDesc(NoticeDao.Properties.PubDate).list();
		// Notice rows take negative ids so they never match an event guid.
		long id = -1;
		// Each notice takes three ids. Two notices give ids -1 to -6.
		for (Notice notice : notices) {
			model.add(new NoticeCaptionWidget(id--, CalendarUtils.formatSmartInterval(notice.getPubDate(), null)));
			model.add(new NoticeHtmlWidget(id--, notice.getText()));
			model.add(new NoticeDelimiterWidget(id--));
		}
	}

	private EventWidget eventWidget(cz.bravorio.entity.Activity a) {
		return new EventWidget(a.getGuid(), ResourceUtils.resourceURI(activity, a.getThumbnailUrl(), a.getThumbnailPath()),
				a.getName(), Formatter.format(a), a.getPerex());
	}

	private TripWidget tripWidget(Trip trip) {
		return new TripWidget(trip.getGuid(), ResourceUtils.resourceURI(activity, trip.getThumbnailUrl(), trip.getThumbnailPath()),
				TripFilter.fromType(trip.getType()).getResourceId(), trip.getName(),
				Locator.fmtDistance(Locator.km2m(trip.getDistance())), Formatter.formatTripDuration(activity, trip),
				activity.getString(R.string.trip_event_count, StringUtils.fmtNumber(trip.getActivityCount(), StringUtils.FMT_NUMBER_INT)));
	}
}
