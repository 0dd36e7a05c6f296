package cz.bravorio.action;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.ObjectContextImpl;
import cz.bravorio.Application;
import cz.bravorio.entity.ObjectFactoryImpl;
import cz.bravorio.utils.AppUtils;

import org.taltevik.ImporterConfig;

public class ImportAction extends cz.jalmevel.action.ImportAction {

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
		ImporterConfig builder = ImporterConfig.defaultConfig();
		builder.setDataDirName("Caches");
		builder.setObjectFactory(new ObjectFactoryImpl());
		builder.setObjectContext(new ObjectContextImpl(Application.App.getDB().newSession(), ObjectFactoryImpl.getInstance()));
		builder.setImporterHttpClient(http);
		builder.setCleanIfSuccess(true);
		builder.setDownloadFileMethod(ImporterConfig.DownloadFileMethod.GET);
		builder.setPrefetchFileSize(false);
		builder.setDownloadFileInterceptor(new ImageDownloadInterceptor());
		builder.setIgnoreTimestamps(true);
		builder.setImporterDelegate(new KZNImporterDelegate());
		return builder;
	}

	@Override
	public void checkOfflineDataSize() {
		AppUtils.checkOfflineDataSize();
	}

    public HttpInterceptor createHttpInterceptor() {
        return new ImportActionInterceptor();
    }
}
