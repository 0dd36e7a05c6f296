/*
 * Parses the text as a Float and queues a command that sets it on the entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public class FloatConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        // Commas become dots, so "2,25" parses as 2.25; empty text throws NumberFormatException.
        Float value = Float.parseFloat(attributeValue.replace(",", "."));
        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
    }
}
