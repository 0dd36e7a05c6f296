package org.taltevik;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Progress of an import: the phase and the bytes transferred per URL. Every change is reported to
 * the config's ImporterDelegate.
 */
public class ImportProgress {

	private final ImporterConfig config;

	// keyed by the URL text, URL.equals would resolve host names
	private final Map<String, Long> totals = new HashMap<String, Long>();
	private final Map<String, Long> transferred = new HashMap<String, Long>();

	private int phase;
	private URL fetchURL;

	public ImportProgress(ImporterConfig config) {
		this.config = config;
	}

	public void setPhase(int phase) {
		this.phase = phase;
		fireProgress();
	}

	public void setFetchURL(URL fetchURL) {
		this.fetchURL = fetchURL;
		fireProgress();
	}

	public void setTotal(URL url, long total) {
		totals.put(url.toString(), total);
		fireProgress();
	}

	public void setProgress(URL url, long read) {
		transferred.put(url.toString(), read);
		fireProgress();
	}

	/**
	 * Sum of the expected sizes of all URLs in bytes
	 */
	public long getTransferTotal() {
		return sum(totals);
	}

	private static long sum(Map<String, Long> values) {
		long result = 0;
		for (Long value : values.values()) {
			result += value;
		}
		return result;
	}

	private void fireProgress() {
		if (config.getImporterDelegate() != null) {
			config.getImporterDelegate().onProgress(this);
		}
	}
}
