/*
 * Starts MainActivity through Screens, downloads, and checks the event tabs by their titles in
 * order. The first test checks that the first two tabs come in one download for today's date
 * without the notices request, then opens the dates tab at pager position 3. The second opens the
 * filter dialog from the today tab and toggles filters. The third picks a date in a picker that
 * survived recreation and checks both the stored preference and the button text.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import cz.jalmevel.util.CalendarUtils;
import cz.bravorio.utils.Preferences;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The event tabs download and list their days; the filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() {
		// The drawer, location prompt and notifications are switched off in the preferences before
		// each test, so they stay off while the screens under test start.
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
		preferences.putShowNotifications(false);
	}

	@Test
	public void tabsDownloadAndListTheirDays() {
		MainActivity activity = Screens.start();

		// the first two tabs are downloaded together
		String urls = Screens.download(activity);
		String today = CalendarUtils.format(CalendarUtils.now(), "dd.MM.yyyy");
		// Both dates are today in dd.MM.yyyy, so the request covers a single day.
		assertTrue(urls, urls.contains("events_and_activities.aspx") && urls.contains("dateFrom=" + today + "&dateTo=" + today));
		// Notifications are off in setUp, and this download must not include the notices request.
		assertFalse(urls, urls.contains("new_notices"));
		assertTrue(Screens.result.success);
		// no position: highest priority first
		MainScreenListFragment todayTab = Screens.eventTab(activity, 0);
		assertEquals(Arrays.asList("Zoo", "Castle tour", "Jazz evening"), Screens.titles(todayTab));
		// The first row's txtLine1 is read, so the title is checked in the row's view and not just
		// in the adapter order.
		assertEquals("Zoo", ((TextView) todayTab.adapter.getView(0, null, todayTab.listView).findViewById(R.id.txtLine1)).getText().toString());
		assertEquals(Arrays.asList("Zoo", "Farmers' market"), Screens.titles(Screens.eventTab(activity, 1)));

		// the dates tab lists the preferences' week
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		// After switching to position 3 the activity is laid out and downloads again, this time
		// for the newly shown tab.
		Screens.layout(activity);
		Screens.download(activity);
		EventListMultiDayFragment dates = (EventListMultiDayFragment) Screens.eventTab(activity, 3);
		assertEquals(Arrays.asList("Zoo", "Castle tour", "Farmers' market", "Jazz evening", "Cycling race"), Screens.titles(dates));
		// The from button shows today as EE dd.MM.yyyy, a short weekday name followed by the date.
		assertEquals(CalendarUtils.format(CalendarUtils.now(), "EE dd.MM.yyyy"),
				((Button) dates.getView().findViewById(R.id.dtFrom)).getText().toString());
	}

	@Test
	public void filterNarrowsTheListAndChangesTheEmptyText() {
		MainActivity activity = Screens.start();
		Screens.download(activity);
		MainScreenListFragment todayTab = Screens.eventTab(activity, 0);

		// The filter item goes straight to the fragment, and pending transactions run so the
		// fragment tagged dialog exists before it is looked up.
		todayTab.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		todayTab.getFragmentManager().executePendingTransactions();
		View filter = todayTab.getFragmentManager().findFragmentByTag("dialog").getView();
		((ToggleButton) filter.findViewById(R.id.btnFilterForChildren)).performClick();
		// For children keeps two of the three today events.
		assertEquals(Arrays.asList("Zoo", "Castle tour"), Screens.titles(todayTab));

		((ToggleButton) filter.findViewById(R.id.btnFilterDogs)).performClick();
		// Adding dogs leaves no events, and the empty text then asks to relax the filter.
		assertEquals(Arrays.asList(), Screens.titles(todayTab));
		assertEquals(activity.getString(R.string.empty_list_relax_filter), todayTab.txtEmpty.getText().toString());
	}

	@Test
	public void aDatePickedInThePickerRestoredAfterRotationSetsTheFilter() {
		// A controller is kept so the same activity can be recreated later, as a rotation would.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Screens.layout(activity);
		Screens.download(activity);
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		Screens.layout(activity);
		Screens.download(activity);
		Screens.eventTab(activity, 3).getView().findViewById(R.id.dtFrom).performClick();
		// idle runs pending work so the picker tagged DATEPICKER_FROM_TAG is showing before
		// recreation.
		Screens.idle();

		// recreate destroys and rebuilds the activity; the assertions read the new fragment's
		// button, so the restored picker has to reach the new tab, not the destroyed one.
		controller.recreate();
		activity = controller.get();
		Screens.layout(activity);
		EventListMultiDayFragment dates = (EventListMultiDayFragment) Screens.eventTab(activity, 3);
		DatePickerDialog picker = (DatePickerDialog) dates.getFragmentManager()
				.findFragmentByTag(EventListMultiDayFragment.DATEPICKER_FROM_TAG);
		Calendar day = Calendar.getInstance();
		// The picked day is two days after now, so a run on the 10th picks the 12th; Calendar
		// rolls into the next month when needed.
		day.add(Calendar.DAY_OF_MONTH, 2);
		// the user taps a day, then Done
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();

		// The stored filter start is the start of the picked day, not the current time of day.
		assertEquals(CalendarUtils.dayStart(day.getTime()), Application.App.getPreferences().getFilterEventFrom());
		assertEquals(CalendarUtils.format(day.getTime(), "EE dd.MM.yyyy"),
				((Button) dates.getView().findViewById(R.id.dtFrom)).getText().toString());
	}
}
