/*
 * Collects request parameters in the order they were added and shows callers only a read-only view
 * of them.
 */
package org.taltevik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Parameters {
	private final List<Parameter> values = new ArrayList<Parameter>();

	public void add(Parameter... param) {
		values.addAll(Arrays.asList(param));
	}

	public void add(Parameter param) {
		values.add(param);
	}

	public List<Parameter> getValues() {
		return Collections.unmodifiableList(values);
	}

	/**
	 * For example, two parameters printing as a and b give "|a|b|", and an empty list gives "|".
	 */
	public String concatValues() {
		final StringBuilder b = new StringBuilder();

		b.append("|");
		for (Parameter param : values) {
			b.append(param.toString());
			b.append("|");
		}

		return b.toString();
	}
}
