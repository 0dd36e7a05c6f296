/*
 * Opens the trips section from the drawer and checks the trips list filled by its download, in
 * order. It then turns on the car filter and checks that one trip remains, with the distance and
 * event count of its row.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.bravorio.utils.Preferences;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The trips section downloads and lists trips; the trip filter keeps one type. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@Test
	public void tripsAreDownloadedListedAndFiltered() {
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		// The drawer and the location notice are turned off so the start shows neither.
		preferences.putShowLocationNotification(false);
		MainActivity activity = Screens.start();
		// This runs the events download MainActivity starts, so the download below is the trips
		// section's own.
		Screens.download(activity);

		TripsFragment trips = (TripsFragment) Screens.section(activity, 2);
		assertEquals(2, activity.getSectionSelected());
		assertEquals("Trips", activity.getTitle().toString());
		// Opening section 2 starts a download of trips.aspx that fills the list.
		assertTrue(Screens.download(activity).contains("trips.aspx"));
		assertEquals(Arrays.asList("Castle and zoo loop", "Market and race ride", "Hills by car"), Screens.titles(trips));

		trips.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		activity.getSupportFragmentManager().executePendingTransactions();
		View filter = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
		((ToggleButton) filter.findViewById(R.id.btnFilterCar)).performClick();
		assertEquals(Arrays.asList("Hills by car"), Screens.titles(trips));
		// getView builds the filtered list's first row so its texts can be read.
		View row = trips.adapter.getView(0, null, trips.listView);
		assertEquals("42 km", ((TextView) row.findViewById(R.id.txtDistance)).getText().toString());
		assertEquals("Events: 1", ((TextView) row.findViewById(R.id.txtEventCount)).getText().toString());
	}
}
