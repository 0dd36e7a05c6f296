package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.bravorio.utils.Preferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 6: the trips section downloads and lists trips; the trip filter keeps one type. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	@Test
	public void tripsAreDownloadedListedAndFiltered() {
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
		Screens.trip(10, "By car", 1, 2);
		Screens.trip(11, "On foot", 2, 1);
		MainActivity activity = Screens.start();
		Screens.download(activity);

		TripsFragment trips = (TripsFragment) Screens.section(activity, 2);
		assertEquals(2, activity.getSectionSelected());
		assertEquals("Trips", activity.getTitle().toString());
		assertTrue(Screens.download(activity).contains("trips.aspx"));
		assertEquals(Arrays.asList("By car", "On foot"), Screens.titles(trips));
		View row = trips.adapter.getView(0, null, trips.listView);
		assertEquals("13 km", ((TextView) row.findViewById(R.id.txtDistance)).getText().toString());
		assertEquals("Events: 4", ((TextView) row.findViewById(R.id.txtEventCount)).getText().toString());

		trips.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		activity.getSupportFragmentManager().executePendingTransactions();
		View filter = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((ToggleButton) filter.findViewById(R.id.btnFilterCar)).performClick();
		assertEquals(Arrays.asList("By car"), Screens.titles(trips));
	}
}
