package cz.jalmevel.util;

import android.database.sqlite.SQLiteDatabase;

public class DBUtils {

	/**
	 * Opens an existing SQLite file read-only.
	 */
	public static SQLiteDatabase openDatabase(String path) {
		// Read-only mode without a create flag fails when the file does not exist.
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}
}
