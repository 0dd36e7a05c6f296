package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cz.jalmevel.util.CalendarUtils;
import cz.bravorio.entity.Notice;
import cz.bravorio.entity.Trip;
import cz.bravorio.list.ListCaptionWidget;
import cz.bravorio.list.NoticeCaptionWidget;
import cz.bravorio.list.NoticeHtmlWidget;
import cz.bravorio.utils.Preferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: visited, favourites and downloaded lists, and notices above the events. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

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
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.empty_list_visited_not_logged), visited.txtEmpty.getText().toString());

		cz.bravorio.entity.Activity castle = Screens.event(5, "Castle", -40, 0);
		castle.setIsVisited(true);
		castle.setDateAddToVisited(CalendarUtils.now());
		Screens.session().getActivityDao().update(castle);
		Screens.logIn("7", "eva@example.com");

		visited = (VisitedFragment) Screens.section(activity, 6);
		String urls = Screens.download(activity);
		assertTrue(urls, urls.contains("getvisited=1") && urls.contains("userId=7"));
		assertEquals("Visited events: 1", ((ListCaptionWidget) visited.adapter.getItem(0)).title);
		assertEquals(Arrays.asList("Castle"), Screens.titles(visited));
	}

	@Test
	public void favouritesMixEventsAndTripsAndDownloadedNeedNoServer() {
		Screens.logIn("7", "eva@example.com");
		cz.bravorio.entity.Activity concert = Screens.event(1, "Concert", 2, 0);
		concert.setIsFavourite(true);
		Screens.session().getActivityDao().update(concert);
		Trip walk = Screens.trip(10, "Walk", 2, 5);
		walk.setIsFavourite(true);
		walk.setIsOffline(true);
		Screens.session().getTripDao().update(walk);
		MainActivity activity = Screens.start();
		Screens.download(activity);

		MainScreenListFragment favourites = (MainScreenListFragment) Screens.section(activity, 3);
		assertTrue(Screens.download(activity).contains("user_favourites_events_and_activities.aspx"));
		// no position: ascending priority
		assertEquals(Arrays.asList("Concert", "Walk"), Screens.titles(favourites));

		MainScreenListFragment downloaded = (MainScreenListFragment) Screens.section(activity, 5);
		Screens.idle();
		assertNull(shadowOf(activity).peekNextStartedActivityForResult());
		assertEquals(Arrays.asList("Walk"), Screens.titles(downloaded));
	}

	@Test
	public void noticesComeWithTheEventsWhileSwitchedOn() {
		Screens.session().getNoticeDao().insert(new Notice(1L, CalendarUtils.now(), "Road closed", null, null));
		Screens.event(1, "Concert", 0, 0);
		MainActivity activity = Screens.start();

		assertTrue(Screens.download(activity).contains("new_notices.aspx"));
		MainScreenListFragment today = Screens.eventTab(activity, 0);
		assertTrue(today.adapter.getItem(0) instanceof NoticeCaptionWidget);
		assertEquals("Road closed", ((NoticeHtmlWidget) today.adapter.getItem(1)).text);
		assertEquals(Arrays.asList("Concert"), Screens.titles(today));

		Application.App.getPreferences().putShowNotifications(false);
		activity = Screens.start();
		assertFalse(Screens.download(activity).contains("new_notices"));
		// only the event row
		assertEquals(1, Screens.eventTab(activity, 0).adapter.getCount());
	}
}
