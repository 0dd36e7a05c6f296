package org.taltevik;

import java.net.URL;
import java.util.Set;

/**
 * Application hooks of the importer
 */
public interface ImporterDelegate {

	/**
	 * Returns a local file name for a downloaded URL, or null to take the name from the URL.
	 */
	String resolveImportFileName(URL url);

	/**
	 * Called on every change, including phase and fetch URL changes.
	 */
	void onProgress(ImportProgress progress);

	void addData(Set<String> filesToAdd);

	void retrieveData(Set<String> filesToRetrieve);
}
