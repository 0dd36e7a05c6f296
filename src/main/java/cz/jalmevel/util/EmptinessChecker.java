package cz.jalmevel.util;

import java.util.Collection;
import java.util.List;

/**
 * Emptiness tests over mixed values: null is empty, strings as in {@link StringUtils#isEmpty(String)}
 * (blank counts as empty), collections and arrays when they hold nothing; other values are never
 * empty.
 */
public class EmptinessChecker {

	public static boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

	public static boolean isEmpty(StringBuilder value) {
		return StringUtils.isEmpty(value);
	}

	/**
	 * A null array counts as empty, so this gives false.
	 */
	public static boolean isNotEmpty(String[] values) {
		return !isEmptyValue(values);
	}

	public static boolean isNotEmpty(List<?> values) {
		return !isEmptyValue(values);
	}

	public static boolean isOneNotEmpty(Object... values) {
		// With no arguments this is false.
		for (Object value : values) {
			if (!isEmptyValue(value)) return true;
		}
		return false;
	}

	public static boolean isOneEmpty(Object... values) {
		for (Object value : values) {
			if (isEmptyValue(value)) return true;
		}
		return false;
	}

	/**
	 * With no arguments this is true, as isOneEmpty finds nothing empty.
	 */
	public static boolean isAllNotEmpty(Object... values) {
		return !isOneEmpty(values);
	}

	public static boolean isOneNull(Object... values) {
		for (Object value : values) {
			if (value == null) return true;
		}
		return false;
	}

	/**
	 * The value, or the default when it is null.
	 */
	public static String nvl(String value, String defaultValue) {
		return StringUtils.nvl(value, defaultValue);
	}

	/**
	 * The value, or "" when it is null.
	 */
	public static String nvl(String value) {
		return StringUtils.nvl(value);
	}

	/**
	 * Primitive arrays are not Object[], so an empty int[] is never empty here. A StringBuilder
	 * passed through the varargs methods is also never empty.
	 */
	private static boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		} else if (value instanceof String) {
			return StringUtils.isEmpty((String) value);
		} else if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		} else if (value instanceof Object[]) {
			return ((Object[]) value).length == 0;
		}
		return false;
	}
}
