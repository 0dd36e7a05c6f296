package cz.bravorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.TileProvider;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.bravorio.list.LinkWidget;
import cz.bravorio.entity.Trip;
import cz.bravorio.utils.Preferences;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The events map and the detail maps, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * Before each test, Screens.Server starts ApiServer on the port of the bravorio.api.host
	 * system property; after each test it stops it.
	 */
	@Rule
	public final Screens.Server server = new Screens.Server();

	/**
	 * Runs before each test so that MainActivity starts on the events section with no drawer,
	 * location notice or notification in the way.
	 */
	@Before
	public void setUp() {
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
		preferences.putShowNotifications(false);
	}

	/** Builds the activity that host started last and lays it out, so the map gets its first camera change. */
	private static <T extends android.app.Activity> T next(android.app.Activity host, Class<T> type) {
		// getNextStartedActivity takes the intent off the host's queue, so each call reads the
		// next activity that host started.
		T activity = Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
		Screens.layout(activity);
		return activity;
	}

	private static BaseMapFragment map(android.support.v4.app.FragmentActivity activity) {
		// The cast holds only while the container shows a map screen; any other fragment throws
		// ClassCastException.
		return (BaseMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Marker data are the event or place guids as Long, so the expected sets must use long
	 * literals such as 1001L; an Integer 1001 would never equal a Long.
	 */
	private static Set<Object> markers(BaseMapFragment fragment) {
		Set<Object> guids = new HashSet<Object>();
		for (Marker marker : fragment.googleMap.getMarkers()) {
			guids.add(marker.getData());
		}
		return guids;
	}

	/** The info window that Marker.showInfoWindow put into the map view (which the support library wraps). */
	private static View infoWindow(BaseMapFragment fragment) {
		// The map fragment is a child of the screen's fragment, and its view is a wrapper whose
		// first child holds the info window at index 0, so a change in that nesting breaks this
		// lookup.
		View wrapper = fragment.getChildFragmentManager().findFragmentById(R.id.map_container).getView();
		return ((ViewGroup) ((ViewGroup) wrapper).getChildAt(0)).getChildAt(0);
	}

	/** Lets the GPX task finish and gives the number of polylines on the map. */
	private static int awaitTrack(BaseMapFragment fragment) {
		// At most 500 rounds of 20 ms, about 10 s. Each round idles the main looper so results the
		// GPX task posted get applied; if no track arrives, the size returned is 0 and the
		// caller's assertion fails.
		for (int i = 0; i < 500 && fragment.googleMap.getPolylines().isEmpty(); i++) {
			LockSupport.parkNanos(20000000L);
			Screens.idle();
		}
		return fragment.googleMap.getPolylines().size();
	}

	/** Downloads a detail, then downloads it for offline (the .mbtiles and GPX) and taps its "show on map" row. */
	private static <T extends android.app.Activity> T openDetailMap(BaseListActivity detail, Class<T> type) {
		// The first download loads the detail itself, the download menu item starts a second
		// download with the offline files, and the second Screens.download runs that one.
		Screens.download(detail);
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
		Screens.download(detail);
		// Only the first LinkWidget whose title equals the show_on_map string is clicked; getView
		// builds that row so its btnLink can take the click.
		for (int i = 0; i < detail.adapter.getCount(); i++) {
			DynamicWidget<?> widget = detail.adapter.getItem(i);
			if (widget instanceof LinkWidget && ((LinkWidget) widget).title.equals(detail.getString(R.string.show_on_map))) {
				detail.adapter.getView(i, null, detail.listView).findViewById(R.id.btnLink).performClick();
				break;
			}
		}
		return next(detail, type);
	}

	@Test
	public void eventsMapShowsTheTabsEventsFiltersThemAndOpensTheDetail() {
		MainActivity main = Screens.start();
		Screens.download(main);
		// The map action belongs to the first event tab, so the map shows that tab's events.
		Screens.eventTab(main, 0).onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
		EventListMapActivity activity = next(main, EventListMapActivity.class);
		BaseMapFragment fragment = map(activity);
		// today's events only, though tomorrow's market was downloaded too
		assertEquals(new HashSet<Object>(Arrays.asList(1001L, 1002L, 1005L)), markers(fragment));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		// The filter dialog is added by a pending transaction, so it must run before the tag
		// lookup can find it and its view.
		activity.getSupportFragmentManager().executePendingTransactions();
		View filter = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((ToggleButton) filter.findViewById(R.id.btnFilterForChildren)).performClick();
		// Clicking the children toggle filters the markers at once: 1002 drops out, 1001 and 1005
		// stay.
		assertEquals(new HashSet<Object>(Arrays.asList(1001L, 1005L)), markers(fragment));

		for (Marker marker : fragment.googleMap.getMarkers()) {
			// Matching on 1005L opens the info window of the Zoo event only.
			if (marker.getData().equals(1005L)) {
				marker.showInfoWindow();
			}
		}
		assertEquals("Zoo", ((TextView) infoWindow(fragment).findViewById(R.id.txtLine1)).getText().toString());
		infoWindow(fragment).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The default of -1 makes a missing guid extra fail the assertion instead of passing
		// unnoticed.
		assertEquals(1005L, detail.getLongExtra("PARAM_ACTIVITY_GUID", -1));
	}

	@Test
	public void detailMapsShowPlacesAndTrackOnTheDownloadedTiles() throws Exception {
		Intent event = EventDetailActivity.intent(Application.App.getContext(), 1001);
		EventDetailActivity eventDetail = Robolectric.buildActivity(EventDetailActivity.class, event).setup().get();
		EventDetailMapActivity eventMap = openDetailMap(eventDetail, EventDetailMapActivity.class);
		BaseMapFragment places = map(eventMap);
		assertEquals(new HashSet<Object>(Arrays.asList(2001L, 2002L)), markers(places));
		// The event's info window shows without a tap, and its first child reads Castle.
		assertEquals("Castle", ((TextView) ((ViewGroup) infoWindow(places)).getChildAt(0)).getText().toString());
		// the two places fit at a zoom beyond the tiles' range (the .mbtiles 12, online 9..14): held at 14
		assertEquals(14f, places.googleMap.getCameraPosition().zoom, 0f);

		Intent trip = TripDetailActivity.intent(Application.App.getContext(), 5001);
		TripDetailActivity tripDetail = Robolectric.buildActivity(TripDetailActivity.class, trip).setup().get();
		TripDetailMapActivity tripMap = openDetailMap(tripDetail, TripDetailMapActivity.class);
		BaseMapFragment track = map(tripMap);
		// The trip's markers are its two events; awaitTrack then waits for the single polyline
		// drawn from the downloaded GPX.
		assertEquals(new HashSet<Object>(Arrays.asList(1001L, 1005L)), markers(track));
		assertEquals(1, awaitTrack(track));

		// the downloaded .mbtiles comes first in the chain: its tile is there with the server gone
		server.stop();
		TileProvider tiles = track.googleMap.getTileOverlays().get(0).getTileProvider();
		// Tile x 2248, y 1402 at zoom 12 must match the stub file byte for byte; tile x 2250 in
		// the same row gives NO_TILE.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apiserver/data/tiles/12_2248_1402.png")), tiles.getTile(2248, 1402, 12).data);
		assertEquals(TileProvider.NO_TILE, tiles.getTile(2250, 1402, 12));
	}

	@Test
	public void trackMapOpensWhileItsGpxIsStillDownloading() throws Exception {
		// a server that takes the GPX request and does not answer (for 10 s, then it drops it)
		final ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					stalled.close();
				} catch (IOException e) {
				}
			}
		}, 10000);
		// The trip goes straight into the database with both URLs on the stalled port, so no list
		// or detail download is needed.
		Trip trip = new Trip(5009L);
		trip.setGpxUrl("http://127.0.0.1:" + stalled.getLocalPort() + "/track.gpx");
		trip.setMapUrl("http://127.0.0.1:" + stalled.getLocalPort() + "/{z}/{x}/{y}.png");
		Screens.session().getTripDao().insert(trip);

		BaseMapFragment track = map(Robolectric.buildActivity(TripDetailMapActivity.class,
				TripDetailMapActivity.createIntent(Application.App.getContext(), 5009L, null)).setup().get());
		// Nothing has been answered yet, so the map is open with no track.
		assertEquals(0, track.googleMap.getPolylines().size());
		// accept blocks until the app connects for the GPX.
		Socket request = stalled.accept();
		// A bare HTTP/1.0 reply with one track point; closing the socket ends the body, since no
		// length is sent.
		request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<gpx><trkpt lat='49.2' lon='17.6'/></gpx>".getBytes("UTF-8"));
		request.close();
		assertEquals(1, awaitTrack(track));
	}
}
