package org.taltevik.utils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.taltevik.Parameters;

/**
 * URL helpers of the importer
 */
public class ImportUtils {

	/**
	 * Returns a folder name, safe on any file system, that is the same for the same URL and
	 * parameters.
	 */
	public static String encodeRequest(URL url, Parameters params) {
		// Null params hash the URL text alone. The values are appended with no separator, so two
		// different URL and parameter splits with the same joined text get the same name.
		return md5(url.toString() + (params == null ? "" : params.concatValues()));
	}

	/**
	 * Returns the last segment of the URL's path, without the query.
	 */
	public static String extractFileName(URL url) {
		String path = url.getPath();
		// With no slash, lastIndexOf gives -1 and the whole path comes back. A path ending in a
		// slash, or an empty path, gives an empty name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean isLocalImport(URL url) {
		return "file".equalsIgnoreCase(url.getProtocol());
	}

	public static boolean isRemoteImport(URL url) {
		return "http".equalsIgnoreCase(url.getProtocol()) || "https".equalsIgnoreCase(url.getProtocol());
	}

	/**
	 * Returns the MD5 hash of the UTF-8 text as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte value : digest) {
				// The & 0xff turns the signed byte into 0 to 255, so -1 prints as ff rather than a
				// sign-extended value.
				b.append(String.format("%02x", value & 0xff));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
