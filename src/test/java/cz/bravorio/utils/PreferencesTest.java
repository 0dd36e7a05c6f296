/*
 * Checks Preferences through the instance held by Application.App and through instances built
 * separately on the same application context. It covers the event date range set at app start, the
 * first-run defaults, values written through one instance and read through the other, and a data
 * limit change that notifies listeners registered on Application.App.
 */
package cz.bravorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.bravorio.Application;
import cz.jalmevel.util.CalendarUtils;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void appStartSetsTheEventFilterToTheNextWeek() {
		Preferences p = Application.App.getPreferences();
		assertEquals(CalendarUtils.dayStart(), p.getFilterEventFrom());
		// The expected range runs from the start of today to that start shifted by 7 days.
		assertEquals(CalendarUtils.shiftDays(CalendarUtils.dayStart(), 7), p.getFilterEventTo());
	}

	@Test
	public void valuesWrittenThroughOneInstanceAreReadByAnother() {
		Preferences app = Application.App.getPreferences();
		Preferences other = new Preferences(RuntimeEnvironment.getApplication());

		// first run: defaults
		assertTrue(app.isShowNavigationDrawer());
		assertTrue(app.getShowNotifications());
		assertFalse(app.isSomeEventFilter());
		assertEquals(0, app.getOfflineDataSize());

		other.putShowNavigationDrawer(false);
		other.putShowNotifications(false);
		other.putEventFilter(EventFilter.DOGS, true);
		// 5000000000 is above Integer.MAX_VALUE (2147483647), so it reads back unchanged only if
		// it is kept as a long.
		other.setOfflineDataSize(5000000000L);
		Date from = new Date(1422745200000L);
		other.putFilterEventFrom(from);

		assertFalse(app.isShowNavigationDrawer());
		assertFalse(app.getShowNotifications());
		assertTrue(app.getEventFilter(EventFilter.DOGS));
		assertTrue(app.isSomeEventFilter());
		assertEquals(5000000000L, app.getOfflineDataSize());
		assertEquals(from, app.getFilterEventFrom());
	}

	@Test
	public void dataLimitChangeIsStoredAndAnnounced() {
		// A one-element array lets the anonymous listener count calls, since a captured local
		// variable cannot be reassigned.
		final int[] calls = {0};
		Application.App.addDataLimitListener(new Application.DataLimitListener() {
			@Override
			public void onLimitChanged() {
				calls[0]++;
			}
		});

		new Preferences(RuntimeEnvironment.getApplication()).putDataLimitIndex(2);

		assertEquals(2, Application.App.getPreferences().getDataLimitIndex());
		// A single putDataLimitIndex call must notify the listener exactly once.
		assertEquals(1, calls[0]);
	}
}
