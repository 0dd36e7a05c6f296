package cz.jalmevel.http;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Hooks an action calls around each HTTP request: rewrite the address, adjust the request and its
 * form values, look at the response.
 */
public interface HttpInterceptor {

    URI interceptPostURI(URI uri);

    /**
     * params is the form list of the post, so entries can be changed here before the request is
     * sent.
     */
    void interceptPost(HttpRequestBase request, List<NameValuePair> params);

    /**
     * Takes a URL but returns a URI, so the interceptor does the conversion.
     */
    URI interceptGetURI(URL url);

    void interceptGet(HttpRequestBase request);

    void interceptResponse(HttpResponse response);
}
