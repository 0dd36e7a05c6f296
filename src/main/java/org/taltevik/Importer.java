package org.taltevik;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.taltevik.action.DataTypeAction;
import org.taltevik.command.Command;
import org.taltevik.command.CommandList;
import org.taltevik.command.CreateRelationCommand;
import org.taltevik.command.DeleteRelationCommand;
import org.taltevik.command.DownloadedFileSizeCommand;
import org.taltevik.command.PersistEntityCommand;
import org.taltevik.utils.IOUtils;
import org.taltevik.utils.ImportUtils;
import org.taltevik.utils.StringUtils;
import org.taltevik.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Importer {

	private static final float UNZIP_COEF = 1.9f;

	private final ImporterConfig config;
	private final ImportProgress progress;

	public Importer(ImporterConfig config) {
		this.config = config;
		this.progress = new ImportProgress(config);
	}

	/**
	 * Imports entity objects from an XML file(evaluated by a file name attribute
	 * of a given URL object).
	 * 
	 * @param dataUrl
	 *            a location of an imported XML file or a ZIP file containing an
	 *            XML file
	 * @param xmlName
	 *            a name of an XML file used to evaluate a path of an XML file
	 *            from the unzipped location.
	 */
	public void importData(final String dataUrl, final Parameters params,
			final String xmlName) {

		final URL url = createUrl(dataUrl);

		final ImportContextImpl context = new ImportContextImpl();

		progress.setPhase(1);

		System.out.println("Importer: Fetching file from URL " + url);
		String relativeDownloadPathFromRoot = StringUtils.combinePath(
				config.getUnzipDirName(),
				ImportUtils.encodeRequest(url, params)).getPath();

		// localXmlFile is left unassigned here; each branch of the switch below must set it before
		// parseXML reads it.
		File localXmlFile, fetchedFile = fetchFile(url, params,
				relativeDownloadPathFromRoot);

		final TargetFileType targetType = TargetFileType
				.fromFileName(fetchedFile);
		switch (targetType) {
		case ZIP:

			progress.setPhase(3);
			System.out.println("Importer: Unzipping " + fetchedFile);

			// Space is reserved on the assumption that unpacked content is at most 1.9 times the
			// archive size, e.g. a 10 MB zip reserves 19 MB.
			File fullUnzipPath = StorageHelper.getInstance().checkSpace(
					relativeDownloadPathFromRoot,
					(long) (fetchedFile.length() * UNZIP_COEF));
			IOUtils.unpack(fetchedFile, fullUnzipPath);

			// The archive is removed only after unpack returns, so a failed unpack leaves it in
			// place.
			if (config.isCleanIfSuccess()) {
				IOUtils.deleteDir(fetchedFile);
			}

			context.setFullUnzipDir(fullUnzipPath.getAbsolutePath());
			// The data directory sits beside the grandparent of the unzip path and is named by
			// config.getDataDirName().
			context.setFullDataDir(StringUtils.combinePath(
					fullUnzipPath.getParentFile().getParent(),
					config.getDataDirName()).getAbsolutePath());

			localXmlFile = new File(fullUnzipPath, xmlName);
			break;
		case XML:
			localXmlFile = fetchedFile;

			// For a plain XML file the "unzip dir" is the file path itself, and the data directory
			// is resolved one level higher than in the ZIP case.
			context.setFullUnzipDir(fetchedFile.getAbsolutePath());
			context.setFullDataDir(StringUtils.combinePath(
					fetchedFile.getParentFile().getParentFile().getParent(),
					config.getDataDirName()).getAbsolutePath());

			break;
		default:
			throw new ImporterException(
					ImporterException.Reason.UNKNOWN_TARGET_TYPE,
					"Unknown targetType " + targetType);
		}
		System.out.println("Importer: Parsing XML");
		progress.setPhase(4);

		Document doc = parseXML(localXmlFile);

		progress.setPhase(5);
		DataTypes dataTypes = loadDataTypeDefinition(doc);

		System.out.println("Importer: Loading entities");
		Entities entities = new Entities();
		loadEntities(doc, entities);

		System.out.println("Importer: merging entities");
		progress.setPhase(6);
		mergeEntities(context, doc, entities, dataTypes);

		// Commands are registered after all entities are merged, so PersistEntityCommand and
		// relation commands precede the XML commands in the list.
		registerCommands(context, dataTypes,
				XMLUtils.commandIterator(doc.getDocumentElement()));

		System.out.println("Importer: performing no modificators commands");
		progress.setPhase(9);
		// Non-modifying commands run outside the transaction and before it, so download sizes and
		// totals are known before any modification happens.
		performNoModificatingCommands(context);

		System.out.println("Importer: performing modificators commands");
		config.getObjectContext().runInTransaction(new Runnable() {

			@Override
			public void run() {
				// The phase is set to 8 here after phase 9 was already set, so phases are not
				// reported in ascending order.
				progress.setPhase(8);
				performModificatingCommands(context);
			}
		});
		System.out.println("Importer: performing of modificators commands done");
	}

	private URL createUrl(String dataUrl) {
		try {
			return new URL(dataUrl);
		} catch (MalformedURLException e) {
			throw new ImporterException(
					ImporterException.Reason.MALFORMED_URL, "Malformed URL "
							+ dataUrl, e);
		}
	}

	private Document parseXML(File xmlFile) {
		Document doc;
		InputStream input = null;
		try {
			input = new BufferedInputStream(new FileInputStream(xmlFile));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Must run before newDocumentBuilder, because the builder takes the factory's settings
			// at creation time.
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();

			doc = db.parse(input);

			doc.getDocumentElement().normalize();
		} catch (Exception ex) {
			throw new ImporterException(
					ImporterException.Reason.XML_PARSING_ERROR,
					"Error while parsing xml file " + xmlFile, ex);
		} finally {
			IOUtils.closeStream(input);
		}
		return doc;
	}

	// Turns off external entity resolution where the parser supports it
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				// Parsers that do not know a feature throw; each feature is tried on its own so
				// one refusal does not stop the rest.
				dbf.setFeature(feature, false);
			} catch (Exception ex) {
				// feature not supported by this parser
			}
		}
		dbf.setExpandEntityReferences(false);
	}

	private DataTypes loadDataTypeDefinition(Document doc) {
		DataTypes dataTypes = new DataTypes();
		for (XMLUtils.DataTypeAttribute attribute : XMLUtils
				.attributeDataTypeIterator(doc)) {
			dataTypes.register(attribute.getName(), attribute.getDataType());
		}
		return dataTypes;
	}

	/**
	 * Entities missing from the store are created through the object factory, so every GUID in the
	 * document has an entity before merging starts.
	 */
	private void loadEntities(Document doc, Entities entities) {
		for (XMLUtils.XmlEntity xmlEntity : XMLUtils.entityIterator(doc)) {

			// Checked once per entity so a long load can be cancelled; the cancellation is raised
			// as ImporterException with INTERRUPTED.
			if (Thread.currentThread().isInterrupted()) {
				throw new ImporterException(
						ImporterException.Reason.INTERRUPTED);
			}

			SyncObject entity = config.getObjectContext().loadEntity(
					xmlEntity.getEntityName(), xmlEntity.getGuid());
			if (entity == null) {
				entity = config.getObjectFactory().createEntity(
						xmlEntity.getEntityName(), xmlEntity.getGuid());
			}
			entities.register(xmlEntity.getGuid(), entity);
		}
	}

	private void mergeEntities(ImportContext context, Document doc,
			Entities entities, DataTypes dataTypes) {
		for (XMLUtils.XmlEntity xmlEntity : XMLUtils.entityIterator(doc)) {
			
			// Relies on loadEntities having registered every GUID; a missing one would give null
			// and fail on getTimestamp.
			SyncObject entity = entities.get(xmlEntity.getGuid());

			Long xmlTimestamp = xmlEntity.getTimestamp();
			Long entityTimestamp = entity.getTimestamp();
			// The entity is merged when timestamps are ignored, when either side has no timestamp,
			// or when the stored copy is strictly older; equal or newer stored copies are skipped.
			if (context.getConfig().isIgnoreTimestamps()
					|| xmlTimestamp == null
					|| entityTimestamp == null
					|| entityTimestamp < xmlTimestamp) {
			}else {
				continue;	
			}

			for (String attrName : xmlEntity.getAttributeNames()) {	
				
				final String attrValue = xmlEntity
						.getAttributeValue(attrName);
				processAttributeValue(context, dataTypes, entity, attrName,
						attrValue);
			}
			
			context.getCommandList().add(new PersistEntityCommand(entity));
			
			
			/*
			 * Processing of ManyToMany relation 
			 * 
			 *  In the case, that xmlEntity has MantToMany relation (child NodeList),
			 *  the ManyToMany relation from localDB is deleted and then is created any new ManyToMany relation (property). 
			 */

			NodeList props = xmlEntity.getRawXmlElement().getChildNodes();

			// The loop runs to getLength() inclusive, so the last pass gets null from item(i); the
			// null check below is what keeps that pass harmless.
			for (int i = 0; i <= props.getLength(); i++) {

				Node prop = props.item(i);

				if (prop != null && prop.getNodeType() == Node.ELEMENT_NODE) {

					// Child elements whose names contain "Command" are skipped here and are picked
					// up by registerCommands instead; every other child element is taken as a
					// many-to-many property.
					if (!prop.getNodeName().contains("Command")) {

						/* Delete existing ManyToMany relation */
						try {

							List<? extends RelationObject> manyToManyObjects = (List<? extends RelationObject>) entity
									.getProperty(prop.getNodeName());

							for (RelationObject relationObject : manyToManyObjects) {
								context.getCommandList().add(
										new DeleteRelationCommand(
												relationObject));
							}

						} catch (Exception ex) {
							String simpleName = ex.getClass().getSimpleName();

							// A DaoException is matched by simple name and swallowed, so the
							// relations are still created even when the existing ones could not be
							// read; any other failure aborts the merge.
							if (!simpleName.equals("DaoException")) {
								throw new RuntimeException(ex);
							}
						}

						String firstEntityName = context.getConfig()
								.getObjectFactory()
								.resolveClass(xmlEntity.getEntityName())
								.getSimpleName();

						/* For any existing ManyToMany relation add command for adding it */
						NodeList refs = prop.getChildNodes();

						for (int j = 0; j <= refs.getLength(); j++) {

							Node ref = refs.item(j);

							if (ref != null
									&& ref.getNodeType() == Node.ELEMENT_NODE) {

								String secondEntityName = context.getConfig()
										.getObjectFactory()
										.resolveClass(ref.getNodeName())
										.getSimpleName();

								XMLUtils.XmlEntity refEntity = new XMLUtils.XmlEntity((Element) ref);

								// Long.valueOf throws NumberFormatException when the "ref"
								// attribute is missing or not numeric.
								Long refGuid = Long.valueOf(refEntity
										.getAttributeValue("ref"));

								// The relation name is the two resolved class simple names joined
								// directly, e.g. entity class Order and reference class Item give
								// "OrderItem".
								String relationName = firstEntityName
										+ secondEntityName;

								context.getCommandList().add(
										new CreateRelationCommand(relationName,
												xmlEntity.getGuid(), refGuid));
							}

						}

					}
				}
			}
		}
	}

	/**
	 * Persists entities into any object database
	 * 
	 * @param entities
	 *            a collection of entities.
	 */
	@SuppressWarnings("unused")
	private void persistEntities(Entities entities) {
		for (SyncObject entity : entities.getValues(config.getObjectFactory()
				.getEntityComparator())) {

			if (Thread.currentThread().isInterrupted()) {
				throw new ImporterException(
						ImporterException.Reason.INTERRUPTED);
			}

			config.getObjectContext().persistEntity(entity);
		}
	}

	/**
	 * Registers commands into commands list for later processing
	 * 
	 * @param context
	 *            an import context holding the command list
	 * @param dataTypes
	 *            a list of data types
	 * @param commandIterator
	 *            a command iterator
	 */
	private void registerCommands(ImportContext context, DataTypes dataTypes,
			XMLUtils.CommandIterator commandIterator) {
		for (XMLUtils.CommandElement commandElement : commandIterator) {
			// Commands carry no entity, so actions they select are called with a null entity.
			processAttributeValue(context, dataTypes, null,
					commandElement.getCommandName(),
					commandElement.getCommandValue());
		}
	}

	/**
	 * A convenient method for processing modificating commands
	 * 
	 * @param context
	 *            an import context ({@link ImportContext})
	 */
	private void performModificatingCommands(ImportContextImpl context) {
		for (final Iterator<Command> iterator=context.getCommandList().getModificatingCommandsIterator();iterator.hasNext();) {
			final Command command =iterator.next(); 
			command.perform(context);
		}
	}

	/**
	 * A convenient method for processing not modificating commands
	 * 
	 * @param context
	 *            an import context ({@link ImportContext})
	 */
	private void performNoModificatingCommands(ImportContextImpl context) {
		Iterator<Command> iterator;

		iterator = context.getCommandList().getDownloadSizeCommandsIterator();
		while (iterator.hasNext()) {
			Command command = iterator.next();
			command.perform(context);
		}

		System.out.println("Total size of files to download: "
				+ progress.getTransferTotal());
		iterator = context.getCommandList()
				.getNoModificatingCommandsIterator();
		// DownloadedFileSizeCommand is excluded because those commands already ran in the
		// download-size pass above.
		while (iterator.hasNext()) {
			Command command = iterator.next();
			if (!(command instanceof DownloadedFileSizeCommand)) {
				command.perform(context);
			}
		}
	}

	/**
	 * An attribute value processing convenient method
	 * 
	 * @param context
	 *            an import context {@link ImportContext}
	 * @param dataTypes
	 *            a data type provider
	 * @param entity
	 *            an affected entity
	 * @param attrName
	 *            a name of an attribute
	 * @param attrValue
	 *            an attribute value
	 */
	private void processAttributeValue(ImportContext context,
			DataTypes dataTypes, SyncObject entity, String attrName,
			String attrValue) {
		int dataTypeCode = dataTypes.getCode(attrName);
		DataTypeAction action = config.getDataTypeActionRegister().get(
				dataTypeCode);
		// If no action is registered for the code, get may return null and this call would fail.
		action.perform(context, entity, attrName, attrValue);
	}

	/**
	 * Fetches single or zipped files from a given URL location to a local place
	 * on filesystem. This location is defined by a StorageHelper's object.
	 * 
	 * @param url
	 *            a file location.
	 * @param relativePathFromRootDir
	 *            a relative path from a root specified by the StorageHelper
	 *            object.
	 * @return a reference to a downloaded file on filesystem.
	 */
	public File fetchFile(final URL url, Parameters params,
			String relativePathFromRootDir) {
		progress.setFetchURL(url);
		progress.setPhase(2);

		String targetFileName = null;

		if (config.getImporterDelegate() != null) {
			targetFileName = config.getImporterDelegate().resolveImportFileName(
					url);
		}

		// A null name from the delegate, or having no delegate, falls back to the file name taken
		// from the URL.
		if (targetFileName == null) {
			targetFileName = ImportUtils.extractFileName(url);
		}

		final String relativePathFromRootDirWithFileName = StringUtils
				.combinePath(relativePathFromRootDir, targetFileName).getPath();

		File result = null;

		if (ImportUtils.isLocalImport(url)) {
			File file;
			try {
				// The URL's path is percent-encoded, e.g. a space as %20; one not encoded is taken as it is.
				file = new File(url.toURI());
			} catch (Exception e) {
				file = new File(url.getPath());
			}
			final File localFile = file;

			// The total is set before copying so progress percentages have a known denominator.
			progress.setTotal(url, localFile.length());

			IOUtils.IOProgress ioProgress = new IOUtils.IOProgress() {

				@Override
				public void onProgress(long read, int percentage) {
					progress.setProgress(url, read);
				}

				@Override
				public long getTotalSize() {
					return localFile.length();
				}
			};

			result = StorageHelper.getInstance().saveFile(
					relativePathFromRootDirWithFileName, localFile.length());

			IOUtils.copyFile(localFile, result, ioProgress);
		} else if (ImportUtils.isRemoteImport(url)) {
			if (config.getDownloadFileMethod() == ImporterConfig.DownloadFileMethod.POST) {
				result = config.getImporterHttpClient().post(url,
						relativePathFromRootDirWithFileName, params, progress);
			} else if (config.getDownloadFileMethod() == ImporterConfig.DownloadFileMethod.GET) {
				result = config.getImporterHttpClient().get(url,
						relativePathFromRootDirWithFileName, params, progress);
			} else {
				throw new IllegalStateException("Unsupported download method "
						+ config.getDownloadFileMethod());
			}
		} else {
			throw new ImporterException(
					ImporterException.Reason.PROTOCOL_NOT_DEFINED,
					"Protocol is not defined");
		}

		return result;
	}

	/**
	 * Inner class so it can share the importer's config and progress; the directories stay null
	 * until importData sets them.
	 */
	private class ImportContextImpl implements ImportContext {

		private String fullDataDir;

		private String fullUnzipDir;

		public final CommandList commandList = new CommandList();

		@Override
		public ImporterConfig getConfig() {
			return config;
		}

		@Override
		public CommandList getCommandList() {
			return commandList;
		}

		@Override
		public String getFullUnzipDir() {
			return fullUnzipDir;
		}

		public void setFullUnzipDir(String fullUnzipDir) {
			this.fullUnzipDir = fullUnzipDir;
		}

		@Override
		public ImportProgress getProgress() {
			return progress;
		}

		public void setFullDataDir(String fullDataDir) {
			this.fullDataDir = fullDataDir;
		}

		@Override
		public String getFullDataDir() {
			return fullDataDir;
		}
	}
}
