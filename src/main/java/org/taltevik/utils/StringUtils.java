package org.taltevik.utils;

import java.io.File;

/**
 * String utilities of the importer
 */
public class StringUtils {

	/**
	 * Joins a parent path and a child path; a null parent gives the child alone.
	 */
	public static File combinePath(String parent, String child) {
		return new File(parent, child);
	}

	public static boolean isEmpty(String value) {
		// Only null or zero length counts as empty; a blank " " does not.
		return value == null || value.length() == 0;
	}
}
