/*
 * Parses a guid as a Long and queues a command that sets it as the entity property.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public class GuidConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        Long value = null;
        // Empty text sets the property to null.
        if (attributeValue.length() != 0) {
            if (attributeValue.startsWith("_")) {
                // A leading underscore is dropped, so "_42" yields 42.
                value = Long.valueOf(attributeValue.substring(1));
            } else {
                value = Long.valueOf(attributeValue);
            }
        }

        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
    }

}
