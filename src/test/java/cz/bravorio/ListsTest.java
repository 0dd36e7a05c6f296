/*
 * Opens sections of MainActivity by index through Screens.section and checks their lists after
 * download: 6 is visited, 3 favourites, 4 my trips and 5 downloaded. Visited and downloaded are
 * checked to start no activity for result. Visited shows a not-logged-in text until Screens.logIn.
 * Downloaded fills only after ActionActivity fetches a trip for offline use. The last test checks
 * that the today tab begins with notices before its events.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cz.bravorio.action.API;
import cz.bravorio.list.ListCaptionWidget;
import cz.bravorio.list.NoticeCaptionWidget;
import cz.bravorio.list.NoticeHtmlWidget;
import cz.bravorio.utils.Preferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visited, favourites and downloaded lists, and notices above the events. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() {
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
	}

	@Test
	public void visitedNeedsALoginThenDownloadsTheUsersVisits() {
		MainActivity activity = Screens.start();
		Screens.download(activity);

		VisitedFragment visited = (VisitedFragment) Screens.section(activity, 6);
		Screens.idle();
		// Logged out, opening visited starts no screen for result; it only shows the not-logged-in
		// empty text.
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.empty_list_visited_not_logged), visited.txtEmpty.getText().toString());

		Screens.logIn("8001", "jana@example.com");
		// The section is reopened after logging in, and its download then asks for the visited
		// items of user 8001.
		visited = (VisitedFragment) Screens.section(activity, 6);
		String urls = Screens.download(activity);
		assertTrue(urls, urls.contains("getvisited=1") && urls.contains("userId=8001"));
		// Item 0 is a caption counting the visits, one here, ahead of the event rows.
		assertEquals("Visited events: 1", ((ListCaptionWidget) visited.adapter.getItem(0)).title);
		assertEquals(Arrays.asList("Lookout tower night"), Screens.titles(visited));
	}

	@Test
	public void favouritesMyTripsAndDownloadedListTheUsersOwn() {
		Screens.logIn("8001", "jana@example.com");
		MainActivity activity = Screens.start();
		Screens.download(activity);

		MainScreenListFragment favourites = (MainScreenListFragment) Screens.section(activity, 3);
		assertTrue(Screens.download(activity).contains("user_favourites_events_and_activities.aspx"));
		// no position: ascending priority, trips first among equals
		assertEquals(Arrays.asList("Castle and zoo loop", "Castle tour"), Screens.titles(favourites));

		MainScreenListFragment myTrips = (MainScreenListFragment) Screens.section(activity, 4);
		assertTrue(Screens.download(activity).contains("onlyMyTrips=1"));
		assertEquals(Arrays.asList("Castle and zoo loop"), Screens.titles(myTrips));

		// the downloaded list asks the server nothing; it shows what was downloaded for offline use
		MainScreenListFragment downloaded = (MainScreenListFragment) Screens.section(activity, 5);
		Screens.idle();
		// Like visited, the downloaded section starts nothing for result when opened.
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertEquals(Arrays.asList(), Screens.titles(downloaded));
		// Trip 5002 is fetched for offline use through ActionActivity, and the list that is
		// already open then shows it.
		ActionActivity.show(activity, true, API.GET_TRIP_OFFLINE(5002));
		Screens.download(activity);
		assertEquals(Arrays.asList("Market and race ride"), Screens.titles(downloaded));
	}

	@Test
	public void noticesComeWithTheEvents() {
		MainActivity activity = Screens.start();

		assertTrue(Screens.download(activity).contains("new_notices.aspx"));
		MainScreenListFragment today = Screens.eventTab(activity, 0);
		// Item 0 is the notices caption and the notice texts follow it, so notices sit above the
		// events.
		assertTrue(today.adapter.getItem(0) instanceof NoticeCaptionWidget);
		// newest first
		assertTrue(((NoticeHtmlWidget) today.adapter.getItem(1)).text.contains("trip://trip/5002"));
		assertTrue(((NoticeHtmlWidget) today.adapter.getItem(4)).text.contains("castle tower is open again"));
	}
}
