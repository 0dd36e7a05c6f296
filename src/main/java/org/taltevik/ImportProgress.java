package org.taltevik;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Progress of an import: the expected bytes per URL. Every change is reported to the config's
 * ImporterDelegate.
 */
public class ImportProgress {

	private final ImporterConfig config;

	// keyed by the URL text, URL.equals would resolve host names
	private final Map<String, Long> totals = new HashMap<String, Long>();

	public ImportProgress(ImporterConfig config) {
		this.config = config;
	}

	public void setPhase(int phase) {
		fireProgress();
	}

	public void setFetchURL(URL fetchURL) {
		fireProgress();
	}

	public void setTotal(URL url, long total) {
		// A second total for the same URL replaces the first instead of adding to it.
		totals.put(url.toString(), total);
		fireProgress();
	}

	public void setProgress(URL url, long read) {
		fireProgress();
	}

	/**
	 * Sum of the expected sizes of all URLs in bytes
	 */
	public long getTransferTotal() {
		long result = 0;
		for (Long value : totals.values()) {
			// Example: totals of 1,000 and 2,500 bytes give 3,500.
			result += value;
		}
		return result;
	}

	private void fireProgress() {
		// The delegate is optional; without one, progress changes go unreported.
		if (config.getImporterDelegate() != null) {
			config.getImporterDelegate().onProgress(this);
		}
	}
}
