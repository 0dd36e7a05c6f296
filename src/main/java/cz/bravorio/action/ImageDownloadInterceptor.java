/*
 * Rewrites download URLs for Image thumbnails only, filling width and height placeholders through
 * ImportActionInterceptor.replaceSliderImageSize; other objects and attributes keep their URL.
 */
package cz.bravorio.action;

import android.util.Log;

import cz.bravorio.entity.Image;
import cz.bravorio.entity.ImageDao;

import java.net.MalformedURLException;
import java.net.URL;

import org.taltevik.DownloadFileInterceptor;
import org.taltevik.SyncObject;

public class ImageDownloadInterceptor implements DownloadFileInterceptor {

    private final static String TAG = ImageDownloadInterceptor.class.getSimpleName();

    @Override
    public URL intercept(SyncObject syncObject, String attributeName, String dataFileName, URL url) {
        if (syncObject instanceof Image && attributeName.equals(ImageDao.Properties.ThumbnailPath.name)) {
            try {
                url = new URL(ImportActionInterceptor.replaceSliderImageSize(url.toString()));
            } catch (MalformedURLException e) {
                Log.e(TAG, "Error while transforming url", e);
            }
        }
        return url;
    }
}
