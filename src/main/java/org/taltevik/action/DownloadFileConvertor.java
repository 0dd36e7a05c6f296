/*
 * Turns a URL value into queued commands: an optional size prefetch, a download to a relative
 * path, and, when an entity is given, a command that sets that relative path on it.
 */
package org.taltevik.action;

import java.net.MalformedURLException;
import java.net.URL;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.DownloadFileCommand;
import org.taltevik.command.DownloadedFileSizeCommand;
import org.taltevik.command.SetPropertyCommand;
import org.taltevik.utils.ImportUtils;
import org.taltevik.utils.StringUtils;

/**
 * Pridava prikazy pro synchronizaci jednoho souboru
 */
public class DownloadFileConvertor implements DataTypeAction {

    /**
     * Zapise naimportovanou hodnotu
     *
     * @param entity         Data
     * @param attributeName  jmeno sloupce
     * @param attributeValue hodnota
     */
    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        // Empty values queue nothing.
        if (StringUtils.isEmpty(attributeValue)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(attributeValue);
        } catch (MalformedURLException e) {
            // A malformed URL stops the import with an unchecked exception wrapping the cause.
            throw new RuntimeException(e);
        }

        if (context.getConfig().getDownloadFileInterceptor() != null) {
            // The interceptor may substitute the URL used for both naming and downloading.
            url = context.getConfig().getDownloadFileInterceptor().intercept(entity, attributeName, attributeValue, url);
        }

        String relativePath = null;
        if (context.getConfig().getImporterDelegate() != null) {
            relativePath = context.getConfig().getImporterDelegate().resolveImportFileName(url);
        }

        // Without a delegate, or when the delegate returns null, the name is derived from the URL.
        if (relativePath == null) {
            relativePath = ImportUtils.extractFileName(url);
        }

        if (context.getConfig().isPrefetchFileSize()) {
            // This command is added ahead of the download command in the list.
            context.getCommandList().add(new DownloadedFileSizeCommand(url.toString()));
        }
        context.getCommandList().add(new DownloadFileCommand(url.toString(), relativePath));

        if (entity != null) {

            // The entity stores the local relative path, not the URL.
            context.getCommandList().add(new SetPropertyCommand(entity, attributeName, relativePath));
        }
    }
}
