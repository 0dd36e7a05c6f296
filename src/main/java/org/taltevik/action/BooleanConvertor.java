/*
 * Converts the imported text to a Boolean and queues a command that sets it on the entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public final class BooleanConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        // Only the number 1 gives true; "0" or "2" give false, and non-numeric or empty text
        // throws NumberFormatException.
        Boolean value = Integer.valueOf(attributeValue) == 1 ? true : false;
        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
    }

}
