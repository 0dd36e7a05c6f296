/*
 * Downloads one URL into the configured data directory under a given file name, using the HTTP
 * method chosen in ImporterConfig. The URL is parsed in the constructor, so a bad address fails
 * with ImporterException MALFORMED_URL when the command is built, not when perform runs.
 */
package org.taltevik.command;

import java.net.MalformedURLException;
import java.net.URL;

import org.taltevik.ImportContext;
import org.taltevik.ImporterConfig;
import org.taltevik.ImporterException;
import org.taltevik.Parameters;
import org.taltevik.utils.StringUtils;

/**
 * This command representing downloading of given URL to local folder given by fileName parameter
 *
 */
public class DownloadFileCommand implements Command {

	private final URL url;
	private final String fileName;
	
	public DownloadFileCommand(String url, String fileName) {
		
		try {
			
			this.url = new URL(url);
			this.fileName = fileName;
		} catch (MalformedURLException e) {
			throw new ImporterException(ImporterException.Reason.MALFORMED_URL, url + " is not valid URL address",e);
		}
	}
	@Override
	public void perform(ImportContext context) {
		// The target path is the data directory combined with fileName; each request gets a new
		// empty Parameters and reports through the context's progress, and any method other than
		// POST or GET is rejected.
		if (context.getConfig().getDownloadFileMethod() == ImporterConfig.DownloadFileMethod.POST) {
			context.getConfig().getImporterHttpClient().post(url, StringUtils.combinePath(context.getConfig().getDataDirName(), fileName).getPath(), new Parameters(), context.getProgress());
		} else
		if (context.getConfig().getDownloadFileMethod() == ImporterConfig.DownloadFileMethod.GET) {
			context.getConfig().getImporterHttpClient().get(url, StringUtils.combinePath(context.getConfig().getDataDirName(), fileName).getPath(),new Parameters(), context.getProgress());
		} else {			
			throw new IllegalArgumentException("Unsupported download file method");
		}
	}

	@Override
	public String toString() {
		return "Downloads file [url=" + url + ", fileName=" + fileName
				+ "]";
	}

}
