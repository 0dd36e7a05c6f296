/*
 * Tests CalendarUtils in the Europe/Prague zone: shifting by calendar days across a
 * daylight-saving change, the first and last millisecond of a day, the interval text chosen by
 * which ends are known and whether they carry a time, and epoch-second strings. The default zone
 * is saved before each test and restored after it, because TimeZone.setDefault changes the whole
 * JVM.
 */
package cz.jalmevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CalendarUtilsTest {

	private TimeZone defaultZone;

	@Before
	public void setUp() {
		defaultZone = TimeZone.getDefault();
		// a zone with daylight saving, so a shift across the change shows whole calendar days
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Prague"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(defaultZone);
	}

	/**
	 * Adds a fixed number of milliseconds to the day returned by create. For example, 10:15 adds
	 * (10 × 60 + 15) × 60000 = 36,900,000 ms.
	 */
	private static Date at(int day, int month, int year, int hour, int minute) {
		return new Date(CalendarUtils.create(day, month, year).getTime() + (hour * 60L + minute) * 60000L);
	}

	@Test
	public void shiftsByCalendarDaysAndBoundsTheDay() {
		// month is 0-based: 28 March 2015, the day before summer time starts
		Date d = at(28, 2, 2015, 10, 15);
		// A plain 24-hour addition would give 11:15 after the switch to summer time. Keeping 10:15
		// shows that whole calendar days are added.
		assertEquals("29.03.2015 10:15", CalendarUtils.format(CalendarUtils.shiftDays(d, 1), "dd.MM.yyyy HH:mm"));
		// Going back 28 days from 28 March crosses into February and lands on 28 February at the
		// same time.
		assertEquals("28.02.2015 10:15", CalendarUtils.format(CalendarUtils.shiftDays(d, -28), "dd.MM.yyyy HH:mm"));

		Date sunday = at(29, 2, 2015, 12, 0);
		assertEquals("29.03.2015 00:00:00.000", CalendarUtils.format(CalendarUtils.dayStart(sunday), "dd.MM.yyyy HH:mm:ss.SSS"));
		assertEquals("29.03.2015 23:59:59.999", CalendarUtils.format(CalendarUtils.dayEnd(sunday), "dd.MM.yyyy HH:mm:ss.SSS"));
		// that day has 23 hours
		assertEquals(23 * 3600000L - 1, CalendarUtils.dayEnd(sunday).getTime() - CalendarUtils.dayStart(sunday).getTime());
	}

	@Test
	public void formatsIntervalsByWhatIsKnown() {
		Date dayStart = CalendarUtils.create(1, 1, 2015);
		Date later = CalendarUtils.dayEnd(CalendarUtils.create(3, 1, 2015));

		// Only a start gives its date, only an end gives a dash and its date, and both give "start
		// - end". A start time other than midnight adds HH:mm, while an end at dayEnd prints no
		// time.
		assertEquals("", CalendarUtils.formatSmartInterval(null, null));
		assertEquals("01.02.2015", CalendarUtils.formatSmartInterval(dayStart, null));
		assertEquals("- 03.02.2015", CalendarUtils.formatSmartInterval(null, later));
		assertEquals("01.02.2015 - 03.02.2015", CalendarUtils.formatSmartInterval(dayStart, later));
		assertEquals("01.02.2015 18:00 - 03.02.2015", CalendarUtils.formatSmartInterval(at(1, 1, 2015, 18, 0), later));
		// one day: its date, with the times only when set
		assertEquals("01.02.2015", CalendarUtils.formatSmartInterval(dayStart, CalendarUtils.dayEnd(dayStart)));
		// On one day the date appears once, followed by start and end times.
		assertEquals("01.02.2015 10:00 - 12:30", CalendarUtils.formatSmartInterval(at(1, 1, 2015, 10, 0), at(1, 1, 2015, 12, 30)));
		// An end at the day's last millisecond drops the end time and keeps only the start time.
		assertEquals("01.02.2015 10:00", CalendarUtils.formatSmartInterval(at(1, 1, 2015, 10, 0), CalendarUtils.dayEnd(dayStart)));
	}

	@Test
	public void epochSecondsDropANullDate() {
		assertNull(CalendarUtils.formatEpochSeconds(null));
		// Midnight of 1 February 2015 in Prague, at UTC+1, is 1422748800 − 3600 = 1422745200
		// seconds.
		assertEquals("1422745200", CalendarUtils.formatEpochSeconds(CalendarUtils.create(1, 1, 2015)));
	}
}
