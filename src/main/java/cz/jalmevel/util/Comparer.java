package cz.jalmevel.util;

public class Comparer {

	/**
	 * True when value equals one of the candidates.
	 */
	public static boolean in(int value, int... candidates) {
		// With no candidates the result is always false.
		for (int candidate : candidates) {
			if (value == candidate) return true;
		}
		return false;
	}
}
