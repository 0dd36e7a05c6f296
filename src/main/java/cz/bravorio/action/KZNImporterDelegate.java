/*
 * Names downloaded files for three server handlers, whose URLs differ only by their query, and
 * leaves the import progress and file-set callbacks empty.
 */
package cz.bravorio.action;

import java.net.URL;
import java.util.Set;

import org.taltevik.ImportProgress;
import org.taltevik.ImporterDelegate;
import org.taltevik.utils.ImportUtils;

public class KZNImporterDelegate implements ImporterDelegate {

    @Override
    public String resolveImportFileName(URL url) {
        // The first matching handler wins; the name is its prefix plus an MD5 of the whole URL, so
        // each distinct URL maps to one stable file name. Null or other URLs give null.
        if (url != null) {

            String strUrl = url.toString();
            if (strUrl.contains("GetDocumentContent.ashx")) {
                return "GetDocumentContent-" + ImportUtils.md5(url.toString());
            }
            if (strUrl.contains("GPXHandler.ashx")) {
                return "GPXHandler-" + ImportUtils.md5(url.toString());
            }
            if (strUrl.contains("MBTilesHandler.ashx")) {
                return "MBHandler-" + ImportUtils.md5(url.toString());
            }
        }

        return null;
    }

    @Override
    public void onProgress(ImportProgress progress) {

    }

    @Override
    public void addData(Set filesToAdd) {

    }

    @Override
    public void retrieveData(Set filesToRetrieve) {

    }
}
