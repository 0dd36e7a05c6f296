package cz.jalmevel.util;

import java.util.ArrayList;
import java.util.List;

public class Collections {

	/**
	 * Gives the value of one item to be summed.
	 */
	public interface Summator<T, N> {
		N add(T item);
	}

	public static <T> List<T> arrayList() {
		return new ArrayList<T>();
	}

	/**
	 * Sum of the items' values; a null value counts as 0.
	 */
	public static <T> float sumFloat(List<T> list, Summator<T, Float> summator) {
		// An empty list, or one whose values are all null, sums to 0.
		float sum = 0;
		for (T item : list) {
			Float value = summator.add(item);
			if (value != null) {
				sum += value;
			}
		}
		return sum;
	}
}
