package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Settings;
import cz.bravorio.list.EventWidget;
import cz.bravorio.list.TripWidget;

import apiserver.ApiServer;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shared steps of the screen tests: start MainActivity, answer its downloads, read its lists.
 */
final class Screens {

	private Screens() {
	}

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		layout(activity);
		return activity;
	}

	static void idle() {
		// Runs the main looper's queued tasks, so posted work finishes before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the window out so the ViewPager creates its pages. */
	static void layout(Activity activity) {
		idle();
		View decor = activity.getWindow().getDecorView();
		// A fixed 480 × 800 gives every view a non-zero size. The idle before lets pending work
		// post first, and the idle after runs what layout posted.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		idle();
	}

	/** Runs the server stand-in, where API's host setting points, around each test. */
	static class Server extends ExternalResource {
		private ApiServer server;

		@Override
		protected void before() throws Exception {
			// The system property must hold a URI with an explicit port. A missing property makes
			// URI.create throw, and a URI with no port gives -1.
			URI host = URI.create(System.getProperty("bravorio.api.host"));
			server = ApiServer.start(host.getPort(), new File(ApiServer.DEFAULT_DATA));
		}

		@Override
		protected void after() {
			stop();
		}

		/**
		 * This can run twice in one test: once from the test itself and once from after.
		 */
		void stop() {
			server.stop();
		}
	}

	/** What the last download gave its host. */
	static ActionResult result;

	/**
	 * Runs the ActionActivity that the host started against the server stand-in, hands its result
	 * back to the host and gives the URLs it was asked to download.
	 */
	static String download(Activity host) {
		idle();
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ActionActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<ActionActivity> controller = Robolectric.buildActivity(ActionActivity.class, request.intent).setup();
		ActionActivity action = controller.get();
		// Up to 500 × 20 ms, about 10 s, for the background download. The assertion below fails if
		// it never finishes.
		for (int i = 0; i < 500 && !action.isFinishing(); i++) {
			LockSupport.parkNanos(20000000L);
			idle();
		}
		assertTrue(action.isFinishing());
		// The action is destroyed before its result reaches the host, as a finished activity would
		// be.
		controller.pause().stop().destroy();
		// Parsed from the same code and intent that the host receives on the next line.
		result = ActionActivity.onActionResult(request.requestCode, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
		shadowOf(host).receiveResult(request.intent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
		idle();
		// The requested URLs are joined by spaces, so callers check them with contains.
		return TextUtils.join(" ", request.intent.getStringArrayExtra("url"));
	}

	/** Taps the drawer row of a section. */
	static Fragment section(MainActivity activity, int section) {
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer).findViewById(R.id.listView);
		for (int i = 0; i < drawer.getCount(); i++) {
			// Matched by item id, not by position, so a section is found wherever its row sits.
			if (drawer.getItemIdAtPosition(i) == section) {
				drawer.performItemClick(null, i, section);
				break;
			}
		}
		activity.getSupportFragmentManager().executePendingTransactions();
		layout(activity);
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static MainScreenListFragment eventTab(MainActivity activity, int position) {
		Fragment events = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		return (MainScreenListFragment) events.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Titles of the event and trip rows of a list, in order. */
	static List<String> titles(MainScreenListFragment fragment) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			DynamicWidget<?> widget = fragment.adapter.getItem(i);
			if (widget instanceof EventWidget) {
				titles.add(((EventWidget) widget).title);
			} else if (widget instanceof TripWidget) {
				titles.add(((TripWidget) widget).title);
			}
		}
		return titles;
	}

	static DaoSession session() {
		// A new session on each call, so entities are loaded from the database and not from an
		// earlier session's cache.
		return Application.App.getDB().newSession();
	}

	/** An event lasting the whole day dayOffset days from today; a higher priority lists first. */
	static cz.bravorio.entity.Activity event(long guid, String name, int dayOffset, int priority) {
		cz.bravorio.entity.Activity a = new cz.bravorio.entity.Activity(guid);
		// dayOffset 0 means today and 1 means tomorrow. The event covers that day from its start
		// to its end.
		Date day = CalendarUtils.shiftDays(CalendarUtils.dayStart(), dayOffset);
		a.setName(name);
		a.setDateFrom(day);
		a.setDateTo(CalendarUtils.dayEnd(day));
		a.setMainLatitude(49.19f);
		a.setMainLongitude(16.61f);
		a.setPriority(priority);
		session().getActivityDao().insert(a);
		return a;
	}

	/** Stores the user the server's login answer would store, and tells the listeners. */
	static void logIn(String userId, String email) {
		// The settings row always has id 1 and is written with insertOrReplace, so repeated logins
		// overwrite one row.
		Settings settings = new Settings(1L);
		settings.setUserId(userId);
		settings.setUserEmail(email);
		session().getSettingsDao().insertOrReplace(settings);
		Application.App.fireLoginListeners();
	}
}
