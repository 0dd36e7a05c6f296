package org.taltevik;

import java.io.File;
import java.net.URL;

/**
 * Downloads remote files into the storage given by StorageHelper.
 */
public interface ImporterHttpClient {

	/**
	 * Downloads the URL by GET to a path relative to the storage root and returns the saved file.
	 */
	File get(URL url, String rootRelativePath, Parameters params, ImportProgress progress);

	/**
	 * Downloads the URL by POST with the parameters as the form to a path relative to the storage
	 * root and returns the saved file.
	 */
	File post(URL url, String rootRelativePath, Parameters params, ImportProgress progress);

	/**
	 * Returns the size of the content at the URL in bytes
	 */
	long size(URL url);
}
