/*
 * Turns imported text into a Date, accepting either the formatted pattern or a count of epoch
 * seconds, and queues a command that sets it on the entity.
 */
package org.taltevik.action;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.taltevik.ImportContext;
import org.taltevik.ImporterException;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;
import org.taltevik.utils.StringUtils;

/**
 * Konverze znakoveho retezce, vracejiciho datum ve tvaru dd.MM.yyyy HH:mm:ss na datum
 */
public class DateConvertor implements DataTypeAction {

    /**
     * Shared by all instances; it parses with the device's default time zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * Zapise naimportovanou hodnotu
     *
     * @param context        Kontext
     * @param entity         Data
     * @param attributeName  jmeno sloupce
     * @param attributeValue hodnota
     */
    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        try {
            if (StringUtils.isEmpty(attributeValue)) {
                // Empty input clears the property by queuing a null value.
                context.getCommandList().add(new SetPropertyCommand(entity, attributeName, null));
            } else if (attributeValue.contains(".")) {
                // A dot marks the dd.MM.yyyy HH:mm:ss form.
                Date value = formatter.parse(attributeValue);
                context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
            } else {
                // Otherwise the text is read as epoch seconds and scaled to milliseconds:
                // "1500000000" becomes 1500000000000 ms. Non-numeric text here throws
                // NumberFormatException, which is not wrapped the way a ParseException is.
                Date value = new Date(Long.parseLong(attributeValue) * 1000);
                context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
            }
        } catch (ParseException e) {
            throw new ImporterException(ImporterException.Reason.DATA_FORMAT_ERROR, "Error while parsing date " + attributeValue, e);
        }
    }
}
