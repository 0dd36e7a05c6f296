package org.taltevik.command;

import java.net.MalformedURLException;
import java.net.URL;

import org.taltevik.ImportContext;
import org.taltevik.ImporterException;

/**
 * This command is used inform ImportProgress that before proper downloading of file we want to know size of data in bytes
 * 
 */
public class DownloadedFileSizeCommand implements Command {

	private final URL url;

	public DownloadedFileSizeCommand(String url) {
		
		try {			
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			throw new ImporterException(ImporterException.Reason.MALFORMED_URL, url + " is not valid URL address",e);
		}
	}
	
	@Override
	public void perform(ImportContext context) {
		// The size is fetched and stored per URL, so progress for a later download of the same URL
		// can compute percentages.
		long size = context.getConfig().getImporterHttpClient().size(url);
		context.getProgress().setTotal(url, size);
	}

	@Override
	public String toString() {
		return "Find out size of fownloaded file [url=" + url + "]";
	}

}
