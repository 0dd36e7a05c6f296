/*
 * Fills size placeholders in outgoing GET URLs so image requests carry this device's dimensions;
 * POST requests, GET requests and responses pass through untouched. replaceSliderImageSize is
 * static so ImageDownloadInterceptor can reuse it for thumbnail downloads.
 */
package cz.bravorio.action;

import android.content.Context;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.util.ScreenUtils;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.Application;
import cz.bravorio.R;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;

public class ImportActionInterceptor implements HttpInterceptor {

    /**
     * Width is the smaller screen side and height the slider_image_height dimension in pixels;
     * with 720 and 300, "img?w={width}&h={imageHeight}" becomes "img?w=720&h=300". Null or empty
     * input comes back unchanged.
     */
    public static String replaceSliderImageSize(String url) {
        if (StringUtils.isNotEmpty(url)) {
            Context context = Application.App.getContext();
            int height = context.getResources().getDimensionPixelSize(R.dimen.slider_image_height);
            int width = ScreenUtils.getScreenMinSize(context);
            if (url.contains("{imageWidth}")) {
                // replaceAll takes a regular expression, so the braces are escaped; every
                // occurrence is replaced.
                url = url.replaceAll("\\{imageWidth\\}", String.valueOf(width));
            }
            if (url.contains("{width}")) {
                url = url.replaceAll("\\{width\\}", String.valueOf(width));
            }
            if (url.contains("{imageHeight}")) {
                url = url.replaceAll("\\{imageHeight\\}", String.valueOf(height));
            }
            if (url.contains("{height}")) {
                url = url.replaceAll("\\{height\\}", String.valueOf(height));
            }
        }

        return url;
    }

    @Override
    public URI interceptPostURI(URI uri) {
        return uri;
    }

    @Override
    public void interceptPost(HttpRequestBase request, List<NameValuePair> params) {

    }

    @Override
    public URI interceptGetURI(URL aURL) {

        // A null URL gives a null URI; URI.create throws IllegalArgumentException if the rewritten
        // text is not a legal URI.
        URI newUri = null;

        if (aURL != null) {
            String urlStr = replaceSliderImageSize(aURL.toString());
            newUri = URI.create(urlStr);
        }

        return newUri;
    }

    @Override
    public void interceptGet(HttpRequestBase request) {

    }

    @Override
    public void interceptResponse(HttpResponse response) {

    }

}
