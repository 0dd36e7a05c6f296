/*
 * File helpers: a null-tolerant existence test, reading a whole file into a string, converting
 * bytes to whole megabytes, and deleting a file if it exists.
 */
package cz.jalmevel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	private static final long BYTES_IN_MEGABYTE = 1024L * 1024L;

	public static boolean isFileExists(File file) {
		return file != null && file.exists();
	}

	/**
	 * Whole file as text; a read failure is rethrown unchecked.
	 */
	public static String readFileAsString(File file, String charset) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole file is copied into memory as bytes before any decoding happens.
			org.taltevik.utils.IOUtils.copyStream(in, out, null);
			// An unsupported charset name throws UnsupportedEncodingException, which is an
			// IOException, so the catch below wraps it as well.
			return out.toString(charset);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + file, e);
		} finally {
			// Runs on success and failure alike; in is still null when opening the file failed.
			org.taltevik.utils.IOUtils.closeStream(in);
		}
	}

	/**
	 * Whole megabytes, rounded down.
	 */
	public static long bytesToMegabytes(long bytes) {
		// Integer division truncates, for example 1572864 bytes gives 1.
		return bytes / BYTES_IN_MEGABYTE;
	}

	public static void deleteFileIfExists(File file) {
		if (isFileExists(file)) {
			file.delete();
		}
	}
}
