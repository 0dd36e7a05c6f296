package org.taltevik;

import java.util.HashMap;
import java.util.Map;

/**
 * Data type codes of attributes as declared in the attributeDataTypes part of the XML
 */
public class DataTypes {

	private final Map<String, Integer> codes = new HashMap<String, Integer>();

	public void register(String attributeName, int code) {
		// Registering the same attribute again replaces its earlier code.
		codes.put(attributeName, code);
	}

	/**
	 * Throws UNKNOWN_DATA_TYPE for an attribute with no declared type.
	 */
	public int getCode(String attributeName) {
		Integer code = codes.get(attributeName);
		// An absent key and an undeclared attribute are treated the same: both throw.
		if (code == null) {
			throw new ImporterException(ImporterException.Reason.UNKNOWN_DATA_TYPE,
					"No data type declared for attribute " + attributeName);
		}
		return code;
	}
}
