/*
 * Gives each action its own HTTP client for the span of one run: run builds and configures a
 * client, calls perform, and shuts the client down afterwards, so execute and consume only work
 * inside perform. execute returns 2xx responses and turns other statuses and I/O errors into
 * ImporterException, with failure and reasonOf choosing the Reason.
 */
package cz.jalmevel.action;

import cz.jalmevel.http.HttpInterceptor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.taltevik.ImporterException;
import org.taltevik.ImporterException.Reason;

/**
 * Base of the actions ActionService runs: HTTP calls through an interceptor, failures turned into
 * the ImporterException reasons that ActionActivity shows.
 */
public abstract class Action {

    /**
     * Both values are in milliseconds: 15 s to connect, and 30 s of silence allowed on an open
     * socket.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int SOCKET_TIMEOUT = 30000;

    protected HttpInterceptor httpInterceptor;
    /**
     * Set by run and shut down when perform ends; it is null before the first run.
     */
    private DefaultHttpClient client;

    protected Action(HttpInterceptor httpInterceptor) {

        this.httpInterceptor = httpInterceptor;
    }

    /**
     * Called by ActionService on its worker thread.
     */
    protected abstract void perform() throws Exception;

    final void run() throws Exception {

        // A fresh client is built on each run, because the previous client's connection manager
        // has been shut down.
        client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), SOCKET_TIMEOUT);
        try {
            perform();
        } finally {
            // This sits in finally, so connections are released on failure and interruption as
            // well.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the request; returns the response of a 2xx status, throws ImporterException otherwise.
     */
    protected HttpResponse execute(HttpRequestBase request) {

        HttpResponse response;
        try {
            response = client.execute(request);
        } catch (IOException e) {
            throw failure(e);
        }
        // The interceptor is called before the status check, so it sees error responses as well.
        httpInterceptor.interceptResponse(response);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // The error body is read away before throwing, so the connection is released.
            consume(response);
            throw new ImporterException(reasonOf(status), "HTTP " + status + " from " + request.getURI());
        }
        return response;
    }

    protected static void consume(HttpResponse response) {

        HttpEntity entity = response.getEntity();
        try {
            if (entity != null) {
                entity.consumeContent();
            }
        } catch (IOException e) {
            throw failure(e);
        }
    }

    protected static ImporterException failure(IOException e) {

        Reason reason;
        // This is checked first, so an action interrupted by ActionService reports INTERRUPTED
        // whatever the exception type.
        if (Thread.currentThread().isInterrupted()) {
            reason = Reason.INTERRUPTED;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            reason = Reason.NO_CONNECTION_AVAILABLE;
        } else if (e instanceof InterruptedIOException) {
            // both SocketTimeoutException and ConnectTimeoutException
            reason = Reason.SOCKET_TIMEOUT_EXCEPTION;
        } else {
            reason = Reason.DOWNLOADING_ERROR;
        }
        return new ImporterException(reason, e.toString(), e);
    }

    private static Reason reasonOf(int status) {

        // For example, 404 gives SOURCE_DELETED, while 500 or 403 fall to DOWNLOADING_ERROR.
        switch (status) {
            case 401:
                return Reason.UNAUTHORIZED;
            case 429:
                return Reason.UNAUTHORIZED_TOO_MANY_ATTEMPTS;
            case 404:
                return Reason.SOURCE_DELETED;
            default:
                return Reason.DOWNLOADING_ERROR;
        }
    }
}
