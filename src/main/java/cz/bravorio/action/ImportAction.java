/*
 * Adapts the shared import action to this app by supplying its importer setup.
 * createImporterConfig wires together the object factory, a database-backed object context, the
 * inherited http client, ImageDownloadInterceptor for thumbnail URLs and KZNImporterDelegate for
 * file names, while the one-argument constructor installs ImportActionInterceptor on ordinary
 * requests.
 */
package cz.bravorio.action;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.ObjectContextImpl;
import cz.bravorio.Application;
import cz.bravorio.entity.ObjectFactoryImpl;
import cz.bravorio.utils.AppUtils;

import org.taltevik.ImporterConfig;

public class ImportAction extends cz.jalmevel.action.ImportAction {

	/**
	 * Online import, with the placeholder-filling interceptor applied to requests.
	 */
	public ImportAction(String... importURLs) {
		super(new ImportActionInterceptor(), false, importURLs);
	}

	public ImportAction(boolean offlineImport, String... importURLs) {
		super(offlineImport, importURLs);
	}

	public ImportAction(HttpInterceptor httpInterceptor, boolean offlineImport, String... importURLs) {
		super(httpInterceptor, offlineImport, importURLs);
	}

	@Override
	public ImporterConfig createImporterConfig() {
		ImporterConfig config = ImporterConfig.defaultConfig();
		config.setDataDirName("Caches");
		config.setObjectFactory(new ObjectFactoryImpl());
		// Each config opens a new database session, so the objects of one import share a context
		// no other import uses.
		config.setObjectContext(new ObjectContextImpl(Application.App.getDB().newSession(), ObjectFactoryImpl.getInstance()));
		config.setImporterHttpClient(http);
		config.setCleanIfSuccess(true);
		config.setDownloadFileMethod(ImporterConfig.DownloadFileMethod.GET);
		config.setPrefetchFileSize(false);
		config.setDownloadFileInterceptor(new ImageDownloadInterceptor());
		// Timestamps are ignored, and files are fetched with GET without first asking for their
		// size.
		config.setIgnoreTimestamps(true);
		config.setImporterDelegate(new KZNImporterDelegate());
		return config;
	}

	@Override
	public void checkOfflineDataSize() {
		AppUtils.checkOfflineDataSize();
	}

    public HttpInterceptor createHttpInterceptor() {
        return new ImportActionInterceptor();
    }
}
