package cz.jalmevel.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.taltevik.StorageHelper;

public class ResourceUtils {

	public static Uri resourceUri(Context context, String url, String path) {
		return Uri.parse(resourceURI(context, url, path));
	}

	/**
	 * returns local file resource, IF it exits, we are offline and its a file type resource
	 * @param context 
	 * @param url - if is offline, local file is not found (or isnt file type) return url to remote resource such as image
	 * @param path valid relative path | pass null if relative path is unknown
	 */
	public static String resourceURI(Context context, String url, String path) {
		// With no relative path, no local lookup is made and the remote url is always returned.
		File f = null;
		if (StringUtils.isNotEmpty(path))
			f = StorageHelper.getInstance().findFile(path);
		
		boolean isOffline = NetworkUtils.isOffline(context);
		// A local copy is used only while offline. When online the remote url wins even if the
		// file exists.
		if (IOUtils.isFileExists(f) && isOffline) {
			url = "file://" + f.getAbsolutePath();
		} // else leave remote url
		
		return url;
	}

}
