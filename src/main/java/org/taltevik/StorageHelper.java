/*
 * Resolves where the app keeps files on external storage. refresh builds an array of one or two
 * app root directories from the parent folders of each storage's cache dir, with the primary root
 * at index 0 and the secondary root after it. findFile looks for existing files under a "Caches"
 * subfolder of each root and remembers the ones it finds in a map that refresh clears. checkSpace
 * and saveFile pick a root for a new file by comparing usable space, minus a safety reserve, with
 * the file size. The single instance must be created with init before getInstance is called, and
 * isInsideDir keeps every resolved path within its base directory.
 */
package org.taltevik;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import de.jockels.open.Environment2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Prace se soubory SD karet
 */
public class StorageHelper {

    private static final String TAG = StorageHelper.class.getSimpleName();

    /**
     * Bytes held back on the primary storage before a file counts as fitting there; the secondary
     * reserve below is twice as large.
     */
    private static final long PRIMARY_SAFE_FREE_SPACE = 10000000;
    private static final long SECONDARY_SAFE_FREE_SPACE = 20000000;

    /**
     * Fraction of usable space that isFreeSpaceForFile counts as available.
     */
    private static final float COEF_FREE_SPACE = 0.93f;

    /**
     * Set only by init; getInstance throws until then.
     */
    private static StorageHelper instance = null;

    /**
     * Remembers relative paths already found by findFile; only found files are stored, and refresh
     * replaces the map.
     */
    private Map<String, File> relativePathToFile;
    private File[] appRootDirs;

    /**
     * Replaces any earlier instance, so lookups cached by the old instance are dropped.
     */
    public static void init(Context context) {

        instance = new StorageHelper(context);
    }

    public static StorageHelper getInstance() {

        if (instance == null) {
            throw new RuntimeException("Call init method before use StorageHelper!");
        }

        return instance;
    }

    private StorageHelper(Context context) {

        refresh(context);
    }

    @TargetApi(9)
    public void refresh(Context context) {

        // Cached lookups are dropped because the roots may change below.
        relativePathToFile = new HashMap<String, File>();

        if (Environment2.isSecondaryExternalStorageAvailable()) {

            // Slot 1 holds the secondary root; slot 0 is filled below from the primary storage.
            setAppRootDirs(new File[2]);

            try {
                getAppRootDirs()[1] = Environment2.getSecondaryExternalCacheDir(context).getParentFile();
                Log.d(TAG, "For folder " + getAppRootDirs()[1].getPath() + " here is " + getAppRootDirs()[1].getUsableSpace() + " free space.");
            } catch (Exception e) {
                // If the secondary cache dir cannot be resolved, the array shrinks to one slot for
                // the primary root only.
                setAppRootDirs(new File[1]);
            }
        } else {
            setAppRootDirs(new File[1]);
        }

        // without a primary cache dir only the secondary storage is used
        if (Environment2.getPrimaryExternalStorage().getCacheDir(context) == null) {

            if (getAppRootDirs().length == 2) {

                File externalSecondaryStorage = getAppRootDirs()[1];
                // The secondary root moves into slot 0, so callers that read index 0 get a usable
                // directory.
                setAppRootDirs(new File[1]);
                getAppRootDirs()[0] = externalSecondaryStorage;
                Log.d(TAG, "For folder " + getAppRootDirs()[0].getPath() + " here is " + getAppRootDirs()[0].getUsableSpace() + " free space.");

            } else {
                // With neither storage usable the array is empty, so findFile and
                // isFreeSpaceForFile find nothing.
                setAppRootDirs(new File[0]);
            }

        } else {

            // The app root is the parent of the cache dir, so app files sit beside the cache
            // folder rather than inside it.
            getAppRootDirs()[0] = Environment2.getPrimaryExternalStorage().getCacheDir(context).getParentFile();
            Log.d(TAG, "For folder " + getAppRootDirs()[0].getPath() + " here is " + getAppRootDirs()[0].getUsableSpace() + " free space.");
        }
    }

    public boolean isSecondaryExternalStorageAvailable() {

        return Environment2.isSecondaryExternalStorageAvailable();
    }

    public File findFile(String rootRelativePath) {

        if (rootRelativePath == null) {
            return null;
        }

        File retValue = relativePathToFile.get(rootRelativePath);
        if (retValue == null) {
            // Roots are scanned in order, so a file present on both storages resolves to the
            // primary copy.
            for (File appRootDir : getAppRootDirs()) {
                File cachesDir = new File(appRootDir, "Caches");
                File f = new File(cachesDir, rootRelativePath);
                // Paths such as "../x" that escape the Caches folder are skipped.
                if (!isInsideDir(cachesDir, f)) {
                    continue;
                }
                if (f.exists()) {
                    retValue = f;
                    // Only hits are cached; a miss is searched again on the next call.
                    relativePathToFile.put(rootRelativePath, f);
                    break;
                }
            }
        }

        return retValue;
    }

    public File saveFile(String rootRelativePath, long fileSize) {

        // Missing parent directories are created only when a target was chosen; a failure to
        // create them throws from ensureDirExists.
        File f = checkSpace(rootRelativePath, fileSize);
        if (f != null) {
            ensureDirExists(f.getParentFile());
        }

        return f;
    }

    /**
     * Vybere uloziste pro soubor vybrane velikosti a vraci pro nej File; null, pokud neni druhe uloziste a na primarnim neni misto
     *
     * @param rootRelativePath relativni cesta od korene aplikace (Cache) k danemu souboru
     * @param fileSize         velikost souboru, ktery prochazi kontrolou
     * @return File pro soubor, nebo null, pokud neni druhe uloziste a na primarnim neni misto
     */
    @TargetApi(9)
    public File checkSpace(String rootRelativePath, long fileSize) {

        // best to try first
        int directoryNum = 0;

        // Example: 50,000,000 usable bytes leave 40,000,000 after the reserve, so a
        // 30,000,000-byte file goes to the primary root; the comparison is strict, so an exact fit
        // is refused.
        long freeSpace = getAppRootDirs()[0].getUsableSpace() - PRIMARY_SAFE_FREE_SPACE;
        Log.d(TAG, "Free space[" + freeSpace + "] for path[" + rootRelativePath + "] with size[" + fileSize + "] at primary storage!");
        if (freeSpace > fileSize) {

            directoryNum = 0;
        } else if (getAppRootDirs().length < 2) {
            // There is no secondary root to fall back to.
            return null;
        } else {

            // The secondary storage keeps a larger reserve before it is chosen.
            freeSpace = getAppRootDirs()[1].getUsableSpace() - SECONDARY_SAFE_FREE_SPACE;
            Log.d(TAG, "Free space[" + freeSpace + "] for path[" + rootRelativePath + "] with size[" + fileSize + "] at secondary storage!");
            if (freeSpace > fileSize) {
                directoryNum = 1;
            }
        }

        File baseDir = getAppRootDirs()[directoryNum];
        // The relative path is resolved directly under the chosen root.
        File f = new File(baseDir, rootRelativePath);
        if (!isInsideDir(baseDir, f)) {
            Log.e(TAG, "Path[" + rootRelativePath + "] is outside of storage folder " + baseDir);
            return null;
        }

        return f;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. A
     * separator is appended to the base so that /data/app does not count /data/appx as inside,
     * while the base itself counts as inside. A path that cannot be resolved is treated as
     * outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {

        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates missing parents first by recursion, then the directory itself; an existing directory
     * returns at once. A failed mkdirs raises ImporterException with DISK_WRITE_ERROR.
     */
    public static void ensureDirExists(File dir) {

        if (!dir.exists()) {
            ensureDirExists(dir.getParentFile());
            if (!dir.mkdirs()) {
                String s = "Cannot create directory " + dir;
                Log.e(TAG, s);

                throw new ImporterException(ImporterException.Reason.DISK_WRITE_ERROR, s);
            }
        }
    }

    @TargetApi(9)
    public boolean isFreeSpaceForFile(long fileSize) {

        boolean retValue = false;

        for (File dataDir : getAppRootDirs()) {

            // Example: 1,000,000 usable bytes give 930,000, so a 900,000-byte file fits; any
            // single root with enough room makes the result true.
            long freeBytesInDirs = (long) (dataDir.getUsableSpace() * COEF_FREE_SPACE);
            if (freeBytesInDirs > fileSize) {
                retValue = true;
                break;
            }
        }

        return retValue;
    }

    /**
     * Returns the internal array itself; slot 0 is the primary root when one is present.
     */
    public File[] getAppRootDirs() {

        return appRootDirs;
    }

    private void setAppRootDirs(File[] appRootDirs) {

        this.appRootDirs = appRootDirs;
    }
}
