package cz.jalmevel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the device's default time zone.
 */
public class CalendarUtils {

	private static final String FMT_DATE = "dd.MM.yyyy";
	private static final String FMT_TIME = "HH:mm";

	public static Date now() {
		return new Date();
	}

	/**
	 * Midnight starting today.
	 */
	public static Date dayStart() {
		return dayStart(now());
	}

	/**
	 * 00:00:00.000 of the given day.
	 */
	public static Date dayStart(Date date) {
		Calendar c = calendar(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 23:59:59.999 of the given day.
	 */
	public static Date dayEnd(Date date) {
		Calendar c = calendar(date);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/**
	 * Moves the date by whole calendar days (negative goes back), keeping the time of day.
	 */
	public static Date shiftDays(Date date, int days) {
		Calendar c = calendar(date);
		// Adding calendar days, not 24-hour steps, keeps the clock time across daylight-saving
		// changes.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/**
	 * Midnight of the given day; month is 0-based as in Calendar and the date picker.
	 */
	public static Date create(int day, int month, int year) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, so the result is exactly 00:00:00.000. Example:
		// create(1, 1, 2015) is 1 February 2015.
		c.clear();
		c.set(year, month, day);
		return c.getTime();
	}

	public static boolean is1After2(Date date1, Date date2) {
		// Strictly after: equal dates give false.
		return date1.after(date2);
	}

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is made per call; that class is not thread-safe, so a shared
		// instance would need locking.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Short text of an interval, either end may be null: one day gives its date with the times
	 * when set ("01.02.2015 10:00 - 12:00"), several days give both ends ("01.02.2015 -
	 * 03.02.2015"), only a start gives the start, only an end gives "- end", no dates give "".
	 * A time is shown only when it is not the day's start or end.
	 */
	public static String formatSmartInterval(Date from, Date to) {
		if (from == null && to == null) {
			return "";
		} else if (to == null) {
			return formatDateTime(from);
		} else if (from == null) {
			return "- " + formatDateTime(to);
		} else if (!dayStart(from).equals(dayStart(to))) {
			return formatDateTime(from) + " - " + formatDateTime(to);
		}
		String day = format(from, FMT_DATE);
		if (hasTime(from) && hasTime(to)) {
			return day + " " + format(from, FMT_TIME) + " - " + format(to, FMT_TIME);
		} else if (hasTime(from)) {
			return day + " " + format(from, FMT_TIME);
		}
		return day;
	}

	/**
	 * Seconds since the epoch as text, null for null.
	 */
	public static String formatEpochSeconds(Date date) {
		// Integer division truncates: 1500 ms gives "1". Dates before the epoch round toward zero.
		return date == null ? null : String.valueOf(date.getTime() / 1000);
	}

	private static String formatDateTime(Date date) {
		return hasTime(date) ? format(date, FMT_DATE + " " + FMT_TIME) : format(date, FMT_DATE);
	}

	private static boolean hasTime(Date date) {
		// Only hours and minutes are compared, so 23:59:30 or 00:00:45 also count as no time. Only
		// the bounds made by dayStart and dayEnd are meant to be hidden.
		String time = format(date, FMT_TIME);
		return !time.equals("00:00") && !time.equals("23:59");
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
}
