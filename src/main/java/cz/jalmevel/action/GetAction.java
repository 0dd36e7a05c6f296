/*
 * Sends a GET to each URL in order, letting the interceptor rewrite the URI and the request; a
 * non-2xx status or an I/O failure stops the loop with an ImporterException.
 */
package cz.jalmevel.action;

import cz.jalmevel.http.HttpInterceptor;

import java.net.URL;

import org.apache.http.client.methods.HttpGet;

/**
 * Calls each URL with GET; only the status matters, the body is dropped.
 */
public class GetAction extends Action {

    private final String[] urls;

    public GetAction(HttpInterceptor httpInterceptor, String... urls) {

        super(httpInterceptor);
        this.urls = urls;
    }

    @Override
    protected void perform() throws Exception {

        for (String url : urls) {
            HttpGet request = new HttpGet(httpInterceptor.interceptGetURI(new URL(url)));
            httpInterceptor.interceptGet(request);
            // Consuming the body releases the connection before the next URL.
            consume(execute(request));
        }
    }
}
