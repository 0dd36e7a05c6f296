package org.taltevik;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

import org.taltevik.utils.IOUtils;

/**
 * Kind of a fetched import file
 */
public enum TargetFileType {
	ZIP, XML, UNKNOWN;

	private static final byte[] ZIP_SIGNATURE = { 'P', 'K', 3, 4 };

	/**
	 * A file with the .zip extension or starting with the ZIP signature is ZIP; .xml, .aspx or no
	 * extension is XML; anything else UNKNOWN.
	 */
	public static TargetFileType fromFileName(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		// Content is checked too, so a .aspx or extensionless file holding a ZIP is still ZIP.
		if (name.endsWith(".zip") || hasZipSignature(file)) {
			return ZIP;
		}
		// A name without any dot counts as XML.
		if (name.endsWith(".xml") || name.endsWith(".aspx") || !name.contains(".")) {
			return XML;
		}
		return UNKNOWN;
	}

	private static boolean hasZipSignature(File file) {
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			byte[] head = new byte[ZIP_SIGNATURE.length];
			// A short file gives fewer bytes than the signature and does not count as ZIP.
			int read = input.read(head);
			return read == head.length && Arrays.equals(head, ZIP_SIGNATURE);
		} catch (IOException e) {
			// An unreadable file counts as not ZIP, and the name then decides.
			return false;
		} finally {
			IOUtils.closeStream(input);
		}
	}
}
