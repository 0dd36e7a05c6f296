package org.taltevik;

import java.net.URL;

/**
 * Lets the application change the URL of a file before it is downloaded.
 */
public interface DownloadFileInterceptor {

	/**
	 * Returning the given url leaves the download unchanged.
	 */
	URL intercept(SyncObject syncObject, String attributeName, String attributeValue, URL url);
}
