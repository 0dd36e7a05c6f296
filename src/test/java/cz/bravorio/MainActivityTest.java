package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import cz.bravorio.list.DrawerEventsWidget;
import cz.bravorio.list.DrawerLoginWidget;
import cz.bravorio.list.DrawerSettingsWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start shows the drawer and the events section. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensDrawerOnEventsAndAsksForLocation() {
		// Screens.start also lays the window out, so the events fragment and its pager pages exist
		// before the checks below.
		MainActivity activity = Screens.start();
		FragmentManager fm = activity.getSupportFragmentManager();

		assertTrue(activity.isNavigationDrawerOpen());
		assertEquals(1, activity.getSectionSelected());
		assertEquals("Events", activity.getTitle().toString());
		assertTrue(fm.findFragmentById(R.id.container) instanceof EventsFragment);
		// no position is known under the test host
		assertNotNull(fm.findFragmentByTag("locationNotification"));

		ListAdapter drawer = ((ListView) activity.findViewById(R.id.navigation_drawer).findViewById(R.id.listView)).getAdapter();
		// Drawer rows are read by position: login at 0 and events at 2. A reordered drawer fails
		// these casts before the text is compared.
		assertEquals("Log in", ((DrawerLoginWidget) drawer.getItem(0)).text);
		assertEquals("Events", ((DrawerEventsWidget) drawer.getItem(2)).text);
		assertTrue(drawer.getItem(drawer.getCount() - 1) instanceof DrawerSettingsWidget);
		// The settings row is last and has item id 7. Screens.section(…, 7) and the settings tests
		// rely on that id.
		assertEquals(7, drawer.getItemId(drawer.getCount() - 1));

		// the next start: drawer closed; the notice was turned off by its dialog
		Application.App.getPreferences().putShowLocationNotification(false);
		// This is a second activity on the same Application, so the preference set just above
		// applies to it.
		MainActivity again = Screens.start();
		assertFalse(again.isNavigationDrawerOpen());
		assertNull(again.getSupportFragmentManager().findFragmentByTag("locationNotification"));

		// a login from the drawer opens it again on the next start
		Screens.logIn("8001", "jana@example.com");
		Application.App.setOpenDrawer(true);
		assertTrue(Screens.start().isNavigationDrawerOpen());
	}
}
