/*
 * Parses the text as a Double and queues a command that sets it on the entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public class DoubleConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {
        // A decimal comma is accepted, so "3,5" becomes 3.5; empty text throws
        // NumberFormatException.
        Double value = Double.parseDouble(attributeValue.replace(",", "."));
        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
    }
}
