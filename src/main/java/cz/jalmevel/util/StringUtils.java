/*
 * Null-tolerant string helpers. The emptiness checks treat null and whitespace-only strings as
 * empty, and the varargs checks build on isEmpty(String). The number formatters return an empty
 * string for a null value and otherwise format with a DecimalFormat built fresh on each call from
 * the given pattern.
 */
package cz.jalmevel.util;

import java.text.DecimalFormat;

public class StringUtils {
	/**
	 * Whole-number pattern with no grouping separator, e.g. 1234.6 formats as 1235 under
	 * DecimalFormat's default half-even rounding.
	 */
	public static final String FMT_NUMBER_INT = "###0";
	
	/**
	 * True as soon as one argument is null or blank. With no arguments the loop never runs and the
	 * result is false.
	 */
	public static boolean isOneEmpty(String... value) {
		boolean isEmptyFound = false;
		for (String s : value) {
			if (isEmpty(s)) {
				isEmptyFound = true;
				break;
			}
		}
		
		return isEmptyFound;
	}
	
	/**
	 * True when no argument has visible text, so both (null, "", " ") and an empty argument list
	 * give true.
	 */
	public static boolean isAllEmpty(String... value) {
		boolean allEmpty = true;
		for (String s : value) {
			if (!isEmpty(s)) {
				allEmpty = false;
				break;
			}
		}
		
		return allEmpty;
	}
	
	/**
	 * Trimming first makes whitespace-only text count as empty, e.g. "  " gives true.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
	
	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
	
	/**
	 * Unlike the String overload this does not trim, so a builder holding only spaces is not
	 * empty.
	 */
	public static boolean isEmpty(StringBuilder value) {
		return value == null || value.length() == 0;
	}
	
	public static boolean isNotEmpty(StringBuilder value) {
		return !isEmpty(value);
	}
	
	/**
	 * Trims string, for null param returns empty string.
	 */
	public static String trim(String value) {
		return value == null ? "" : value.trim();
	}
	
	/**
	 * Returns the string of the first non-null value, empty string if there is none. Never returns null.
	 * 
	 * @param values
	 */
	public static String nvl(Object... values) {
		// Only null is skipped. An empty string is non-null and is returned, so nvl(null, "", "x")
		// gives "".
		for (Object o : values) {
			if (o != null) return o.toString();
		}
		return "";
	}
	
	public static String fmtNumber(Integer value, String pattern) {
		return value == null ? "" : decimalFormat(pattern).format(value);
	}
	
	public static String fmtNumber(Short value, String pattern) {
		return value == null ? "" : decimalFormat(pattern).format(value);
	}
	
	public static String fmtNumber(Long value, String pattern) {
		return value == null ? "" : decimalFormat(pattern).format(value);
	}
	
	public static String fmtNumber(Float value, String pattern) {
		return value == null ? "" : decimalFormat(pattern).format(value);
	}
	
	public static String fmtNumber(Double value, String pattern) {
		return value == null ? "" : decimalFormat(pattern).format(value);
	}
	
	/**
	 * A new instance on each call, so no formatter state is shared between callers.
	 */
	public static DecimalFormat decimalFormat(String pattern) {
		return new DecimalFormat(pattern);
	}
	
	/**
	 * The no-argument toUpperCase uses the JVM's default locale.
	 */
	public static String toUpperCase(String value) {
		return value == null ? null : value.toUpperCase();
	}
	
	public static String toLowerCase(String value) {
		return value == null ? null : value.toLowerCase();
	}
}
