/*
 * Holds the settings for an import run: behaviour flags, directory names, the collaborators the
 * importer calls (delegate, HTTP client, object context and factory, data type action register)
 * and the download method. It is a plain mutable bean with no checks in its setters. The directory
 * name getters fall back to built-in names while their field is null. defaultConfig returns a
 * preset instance and leaves the object context, object factory, HTTP client and delegate null for
 * the caller to set.
 */
package org.taltevik;

import org.taltevik.action.DataTypeActionRegister;

public class ImporterConfig {

	/**
	 * Fallback names returned by the matching getters whenever the field is null.
	 */
	private static final String DATA_DIR_NAME = "root";
	private static final String TMP_DIR_NAME = "tmp";
	private static final String UNZIP_DIR_NAME = "unzip";

	private boolean prefetchFileSize;
	/**
	 * When true, the importer deletes the downloaded ZIP once it has been unpacked.
	 */
	private boolean cleanIfSuccess;

	/**
	 * When true, the importer merges every XML entity even if the stored entity's timestamp is
	 * equal to or newer than the XML one.
	 */
	private boolean ignoreTimestamps;

	private String dataDirName;
	private String tmpDirName;
	private String unzipDirName;

	private ImporterDelegate importerDelegate;
	private ImporterHttpClient importerHttpClient;

	private ObjectContext objectContext;
	private ObjectFactory objectFactory;
	/**
	 * Created here, so the getter returns a register even on a bare instance; defaultConfig swaps
	 * in defaultRegister().
	 */
	private DataTypeActionRegister dataTypeActionRegister = new DataTypeActionRegister();

	/**
	 * Null on a bare instance; for a remote URL, the importer only accepts GET or POST and throws
	 * IllegalStateException otherwise.
	 */
	private DownloadFileMethod downloadFileMethod;

	private DownloadFileInterceptor downloadFileInterceptor;

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public void setObjectFactory(ObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	public ObjectContext getObjectContext() {
		return objectContext;
	}

	public void setObjectContext(ObjectContext objectContext) {
		this.objectContext = objectContext;
	}

	public ImporterDelegate getImporterDelegate() {
		return importerDelegate;
	}

	public void setImporterDelegate(ImporterDelegate importerDelegate) {
		this.importerDelegate = importerDelegate;
	}

	public boolean isCleanIfSuccess() {
		return cleanIfSuccess;
	}

	public void setCleanIfSuccess(boolean cleanIfSuccess) {
		this.cleanIfSuccess = cleanIfSuccess;
	}

	public ImporterHttpClient getImporterHttpClient() {
		return importerHttpClient;
	}

	public void setImporterHttpClient(ImporterHttpClient importerHttpClient) {
		this.importerHttpClient = importerHttpClient;
	}

	public DataTypeActionRegister getDataTypeActionRegister() {
		return dataTypeActionRegister;
	}

	public void setDataTypeActionRegister(
			DataTypeActionRegister dataTypeActionRegister) {
		this.dataTypeActionRegister = dataTypeActionRegister;
	}

	public String getDataDirName() {
		// For example, while unset this returns "root", which the importer joins to a directory
		// above the unzip folder to form the data directory.
		return dataDirName == null ? DATA_DIR_NAME : dataDirName;
	}

	public void setDataDirName(String dataDirName) {
		this.dataDirName = dataDirName;
	}

	public String getTmpDirName() {
		return tmpDirName == null ? TMP_DIR_NAME : tmpDirName;
	}

	public void setTmpDirName(String tmpDirName) {
		this.tmpDirName = tmpDirName;
	}

	/**
	 * The importer uses this as the first segment of each download path, followed by the encoded
	 * request.
	 */
	public String getUnzipDirName() {
		return unzipDirName == null ? UNZIP_DIR_NAME : unzipDirName;
	}

	public void setUnzipDirName(String unzipDirName) {
		this.unzipDirName = unzipDirName;
	}

	public DownloadFileMethod getDownloadFileMethod() {
		return downloadFileMethod;
	}

	public void setDownloadFileMethod(DownloadFileMethod downloadFileMethod) {
		this.downloadFileMethod = downloadFileMethod;
	}

	public boolean isPrefetchFileSize() {
		return prefetchFileSize;
	}

	public void setPrefetchFileSize(boolean prefetchFileSize) {
		this.prefetchFileSize = prefetchFileSize;
	}

	public boolean isIgnoreTimestamps() {
		return ignoreTimestamps;
	}

	public void setIgnoreTimestamps(boolean ignoreTimestamps) {
		this.ignoreTimestamps = ignoreTimestamps;
	}

	public DownloadFileInterceptor getDownloadFileInterceptor() {
		return downloadFileInterceptor;
	}

	public void setDownloadFileInterceptor(
			DownloadFileInterceptor downloadFileInterceptor) {
		this.downloadFileInterceptor = downloadFileInterceptor;
	}

	/*
	 * Builds default configuration
	 */
	public static ImporterConfig defaultConfig() {
		ImporterConfig config = new ImporterConfig();
		config.setCleanIfSuccess(false);
		config.setDataTypeActionRegister(DataTypeActionRegister
				.defaultRegister());
		// Left null on purpose here; a remote import needs this client, and the object context and
		// factory are used for every import.
		config.setImporterHttpClient(null);
		config.setImporterDelegate(null);
		config.setObjectContext(null);
		config.setObjectFactory(null);
		config.setPrefetchFileSize(true);
		// Remote downloads use POST unless the caller changes this.
		config.setDownloadFileMethod(DownloadFileMethod.POST);
		return config;
	}

	public static enum DownloadFileMethod {
		GET, POST
	}
}
