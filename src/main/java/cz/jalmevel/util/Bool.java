package cz.jalmevel.util;

/**
 * Null-safe tests of Boolean values; null is not true.
 */
public class Bool {

	public static boolean isTrue(Boolean value) {
		return value != null && value;
	}

	public static boolean isFalse(Boolean value) {
		// Null counts as not true, so isFalse(null) is true.
		return !isTrue(value);
	}
}
