/*
 * Runs org.taltevik.Importer end to end on local files. An XML document, or a zip holding one, is
 * fetched through a file-based ImporterHttpClient. Its entities are written to the app database
 * through ObjectFactoryImpl and ObjectContextImpl, files it references are stored through
 * StorageHelper, and a zip's commands move unpacked folders into data storage. importData builds a
 * fresh ImporterConfig for every import, and results are read back through new DAO sessions.
 * Failing imports must throw ImporterException with the expected Reason.
 */
package org.taltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.bravorio.Application;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.ObjectFactoryImpl;
import cz.jalmevel.http.ObjectContextImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.taltevik.utils.IOUtils;

@RunWith(RobolectricTestRunner.class)
public class ImporterTest {

    /**
     * The attributeDataTypes header that every test document starts with. An entity attribute
     * missing from it makes the import fail, as rejectsUndeclaredAttributeAndBadXml shows.
     */
    private static final String TYPES = "<attributeDataTypes><attribute name='guid' dataType='9'/>"
            + "<attribute name='name' dataType='0'/><attribute name='isFavourite' dataType='8'/>"
            + "<attribute name='placeActivity' dataType='3'/><attribute name='thumbnailPath' dataType='11'/>"
            + "<attribute name='moveFolder' dataType='13'/></attributeDataTypes>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Serves file: URLs the way the app's HTTP client stores downloads: into StorageHelper's root. */
    private final ImporterHttpClient fileClient = new ImporterHttpClient() {
        @Override
        public File get(URL url, String rootRelativePath, Parameters params, ImportProgress progress) {
            // For a file: URL the path is the local file.
            File source = new File(url.getPath());
            // Asks StorageHelper for the target file under rootRelativePath, passing the source
            // length as the size.
            File target = StorageHelper.getInstance().saveFile(rootRelativePath, source.length());
            IOUtils.copyFile(source, target, null);
            return target;
        }

        @Override
        public File post(URL url, String rootRelativePath, Parameters params, ImportProgress progress) {
            // post serves the file just as get does; params and progress are ignored by both.
            return get(url, rootRelativePath, params, progress);
        }

        @Override
        public long size(URL url) {
            // The local file's length, which File.length gives as 0 when the file does not exist.
            return new File(url.getPath()).length();
        }
    };

    /**
     * Each call opens a new DaoSession on the app database.
     */
    private DaoSession session() {
        return Application.App.getDB().newSession();
    }

    private void importData(File file, String xmlName) throws Exception {
        ImporterConfig config = ImporterConfig.defaultConfig();
        config.setDataDirName("Caches");
        config.setObjectFactory(ObjectFactoryImpl.getInstance());
        config.setObjectContext(new ObjectContextImpl(session(), ObjectFactoryImpl.getInstance()));
        config.setImporterHttpClient(fileClient);
        config.setDownloadFileMethod(ImporterConfig.DownloadFileMethod.GET);
        // The source is the file's URI. xmlName names the XML entry inside a zip and is null for a
        // plain XML file.
        new Importer(config).importData(file.toURI().toURL().toString(), new Parameters(), xmlName);
    }

    private File write(String name, String content) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Wraps the given entity and command elements in an import document that follows the TYPES
     * header.
     */
    private static String xml(String entities, String commands) {
        return "<?xml version='1.0' encoding='UTF-8'?><import>" + TYPES + "<entities>" + entities
                + "</entities><commands>" + commands + "</commands></import>";
    }

    @Test
    public void importsXmlIntoDbAndDownloadsFile() throws Exception {
        File thumb = write("thumb.jpg", "jpeg-bytes");
        // thumbnailPath holds the file URL of thumb.jpg. The Place with guid 20 refers to activity
        // 10 through placeActivity.
        File data = write("new events.xml", xml("<Activity guid='10' name='Concert' isFavourite='1' thumbnailPath='"
                + thumb.toURI().toURL() + "'/><Place guid='20' name='Square' placeActivity='10'/>", ""));

        importData(data, null);

        Activity activity = session().getActivityDao().load(10L);
        assertEquals("Concert", activity.getName());
        assertEquals(Boolean.TRUE, activity.getIsFavourite());
        // After import the attribute holds the stored file's relative name instead of the source
        // URL, and StorageHelper.findFile resolves it to the downloaded copy.
        assertEquals("thumb.jpg", activity.getThumbnailPath());
        assertEquals(Long.valueOf(10), session().getPlaceDao().load(20L).getPlaceActivity());
        File downloaded = StorageHelper.getInstance().findFile(activity.getThumbnailPath());
        assertEquals("jpeg-bytes", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void importsZipAndMovesItsFolderToData() throws Exception {
        File zip = new File(tmp.getRoot(), "offline.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("data.xml"));
        // The moveFolder command names the maps folder of the unpacked zip; afterwards its file
        // must be found in storage.
        out.write(xml("<Place guid='30' name='Zipped'/>", "<command moveFolder='maps'/>").getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("maps/region.mbtiles"));
        out.write("tiles".getBytes(StandardCharsets.UTF_8));
        out.close();

        importData(zip, "data.xml");

        assertEquals("Zipped", session().getPlaceDao().load(30L).getName());
        assertTrue(StorageHelper.getInstance().findFile("maps/region.mbtiles").isFile());
        // the downloaded archive is closed once unpacked
        try (DirectoryStream<Path> openFiles = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            // On Linux, /proc/self/fd lists this process's open descriptors as links to their
            // targets. No link may point at offline.zip.
            for (Path openFile : openFiles) {
                assertFalse(String.valueOf(Files.readSymbolicLink(openFile)).contains("offline.zip"));
            }
        }
    }

    @Test
    public void rejectsUndeclaredAttributeAndBadXml() throws Exception {
        // An attribute absent from TYPES fails with UNKNOWN_DATA_TYPE, and the entity carrying it,
        // guid 40, must not be stored.
        assertReason(ImporterException.Reason.UNKNOWN_DATA_TYPE,
                write("unknown.xml", xml("<Activity guid='40' name='X' undeclared='1'/>", "")));
        assertNull(session().getActivityDao().load(40L));

        // A truncated document fails with XML_PARSING_ERROR.
        assertReason(ImporterException.Reason.XML_PARSING_ERROR, write("bad.xml", "<import><entities>"));
    }

    private void assertReason(ImporterException.Reason reason, File data) throws Exception {
        try {
            importData(data, null);
            // fail throws an AssertionError, which the catch below does not take, so an import
            // that succeeds fails the test.
            fail("import of " + data.getName() + " should fail");
        } catch (ImporterException e) {
            assertEquals(reason, e.getReason());
        }
    }
}
