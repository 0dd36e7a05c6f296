/*
 * Runs an org.taltevik Importer over each import URL in turn. Through the http field, it supplies
 * the HTTP side the importer downloads with: GET, form POST and HEAD requests that pass through
 * the interceptor and through Action.execute. Both get and post end in download, which stores the
 * body under the storage root and reports progress when the length is known. Subclasses supply the
 * importer config, the interceptor and the offline size check; perform runs the check and a toast
 * only for an offline import.
 */
package cz.jalmevel.action;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.util.Toasts;
import cz.garletra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.taltevik.ImportProgress;
import org.taltevik.Importer;
import org.taltevik.ImporterConfig;
import org.taltevik.ImporterException;
import org.taltevik.ImporterException.Reason;
import org.taltevik.ImporterHttpClient;
import org.taltevik.Parameter;
import org.taltevik.Parameters;
import org.taltevik.StorageHelper;
import org.taltevik.utils.IOUtils;

/**
 * Imports each URL through org.taltevik.Importer, downloading over HTTP with the interceptor's
 * hooks.
 */
public abstract class ImportAction extends Action {

    /**
     * The XML file a downloaded ZIP holds.
     */
    private static final String XML_NAME = "data.xml";

    private final boolean offlineImport;
    private final String[] importURLs;

    protected final ImporterHttpClient http = new ImporterHttpClient() {

        @Override
        public File get(URL url, String rootRelativePath, Parameters params, ImportProgress progress) {

            HttpGet request = new HttpGet(httpInterceptor.interceptGetURI(url));
            httpInterceptor.interceptGet(request);
            return download(url, request, rootRelativePath, progress);
        }

        @Override
        public File post(URL url, String rootRelativePath, Parameters params, ImportProgress progress) {

            try {
                HttpPost request = new HttpPost(httpInterceptor.interceptPostURI(url.toURI()));
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                for (Parameter param : params.getValues()) {
                    pairs.add(new BasicNameValuePair(param.getName(), param.getValue()));
                }
                // The interceptor may change the pairs before they are encoded, so it runs before
                // setEntity.
                httpInterceptor.interceptPost(request, pairs);
                request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                return download(url, request, rootRelativePath, progress);
            } catch (URISyntaxException e) {
                throw new ImporterException(Reason.MALFORMED_URL, url + " is not valid URI", e);
            } catch (IOException e) {
                // This covers I/O errors from building the form entity, mapped like any other I/O
                // failure.
                throw failure(e);
            }
        }

        @Override
        public long size(URL url) {

            HttpHead request = new HttpHead(httpInterceptor.interceptGetURI(url));
            httpInterceptor.interceptGet(request);
            Header length = execute(request).getFirstHeader("Content-Length");
            // Without a Content-Length header the size is 0; a header of 2048 gives 2048.
            return length == null ? 0 : Long.parseLong(length.getValue());
        }
    };

    public ImportAction(HttpInterceptor httpInterceptor, boolean offlineImport, String... importURLs) {

        super(httpInterceptor);
        this.offlineImport = offlineImport;
        this.importURLs = importURLs;
    }

    public ImportAction(boolean offlineImport, String... importURLs) {

        this(null, offlineImport, importURLs);
        // The chained constructor gets null, and the interceptor is assigned once the superclass
        // constructor has finished.
        this.httpInterceptor = createHttpInterceptor();
    }

    public abstract ImporterConfig createImporterConfig();

    /**
     * Called after an offline import to keep the offline data within its limit.
     */
    public abstract void checkOfflineDataSize();

    public abstract HttpInterceptor createHttpInterceptor();

    @Override
    protected void perform() {

        // A new Importer is built on each perform, from the subclass's config.
        Importer importer = new Importer(createImporterConfig());
        for (String url : importURLs) {
            // URLs are imported in order; an exception from one stops the rest and fails the
            // action.
            importer.importData(url, new Parameters(), XML_NAME);
        }
        if (offlineImport) {
            // The size check and the success toast run only after every URL has imported without
            // an exception.
            checkOfflineDataSize();
            Toasts.showShortToast(R.string.offlineImport_success);
        }
    }

    /**
     * Saves the response body under the storage root; no room for it gives NO_SPACE_AVAILABLE.
     */
    private File download(final URL url, HttpRequestBase request, String rootRelativePath, final ImportProgress progress) {

        HttpEntity entity = execute(request).getEntity();
        final long length = entity.getContentLength();
        // An unknown length of -1 is passed as 0, so saveFile is asked for a file of size 0.
        File file = StorageHelper.getInstance().saveFile(rootRelativePath, Math.max(length, 0));
        if (file == null) {
            // Aborting drops the connection without reading the unused body.
            request.abort();
            throw new ImporterException(Reason.NO_SPACE_AVAILABLE, "No space for " + rootRelativePath);
        }
        if (length > 0) {
            progress.setTotal(url, length);
        }
        // Progress is reported only with a known length; for -1 or 0, no total is set and
        // copyStream gets a null progress.
        IOUtils.IOProgress ioProgress = length <= 0 ? null : new IOUtils.IOProgress() {
            @Override
            public void onProgress(long read, int percentage) {

                progress.setProgress(url, read);
            }

            @Override
            public long getTotalSize() {

                return length;
            }
        };
        InputStream input = null;
        OutputStream output = null;
        // This stays false if the copy throws, so finally aborts the request.
        boolean complete = false;
        try {
            input = entity.getContent();
            output = new FileOutputStream(file);
            IOUtils.copyStream(input, output, ioProgress);
            complete = true;
        } catch (IOException e) {
            throw failure(e);
        } finally {
            // an unfinished body is dropped with its connection instead of being read to its end
            if (!complete) {
                request.abort();
            }
            // Output is closed before input, on success and on failure alike.
            IOUtils.closeStream(output);
            IOUtils.closeStream(input);
        }
        // The returned file holds the whole body, since any copy failure has already thrown above.
        return file;
    }
}
