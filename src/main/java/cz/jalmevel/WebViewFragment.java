/*
 * Hosts a single WebView inflated from a layout and fills it from an HTML fragment, a full HTML
 * string or a URL. The view is looked up in onActivityCreated, so each setter does nothing if
 * called before then. setWebViewText wraps the given body in a fixed header and footer and passes
 * the result to setWebViewHtml, which loads it; setWebViewURL loads a page by address instead.
 */
package cz.jalmevel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cz.garletra.R;

import java.nio.charset.Charset;

public class WebViewFragment extends Fragment {

    /**
     * Null until onActivityCreated; the setters skip loading while it is null.
     */
    protected WebView webInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        webInfo = (WebView) getView().findViewById(R.id.webview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.simple_webview, container, false);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @SuppressLint("NewApi")
    public void setWebViewText(String body) {

        // Sets zero padding and margin with a 16pt font; for example a body of "Hi" becomes the
        // header, then "Hi", then "</body>".
        String header =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<body style='padding: 0px; margin: 0px; font-size: 16pt'><head></head>";

        String footer = "</body>";
        String html = header + body + footer;
        setWebViewHtml(html);
    }

    @SuppressLint("NewApi")
    public void setWebViewHtml(String html) {

        if (webInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Forces software rendering on Honeycomb and later, the first versions where
                // setLayerType exists.
                webInfo.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            // Passing the charset in the MIME type keeps non-ASCII text from being garbled by
            // loadData; Base64 keeps a % or # in the text from being read as a URL escape.
            webInfo.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                    "text/html; charset=utf-8", "base64");
        }
    }

    @SuppressLint("NewApi")
    public void setWebViewURL(String url) {

        if (webInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webInfo.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            webInfo.loadUrl(url);
            // Made transparent so the area behind the view shows wherever the page paints no
            // background.
            webInfo.setBackgroundColor(Color.TRANSPARENT);
            // Moves focus into the web view so keys and scrolling reach the loaded page.
            webInfo.requestFocus(View.FOCUS_DOWN);
        }
    }

}
