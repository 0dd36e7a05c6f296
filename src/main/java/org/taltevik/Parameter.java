/*
 * An immutable name and value pair for an import request; for example, Parameter("id", "7") prints
 * as id=7.
 */
package org.taltevik;

/**
 * A named request parameter of an import
 */
public class Parameter {

	private final String name;
	private final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
