/*
 * Parses the text as a Long and queues a command that sets it on the entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public class LongConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        // There is no empty check, so empty text throws NumberFormatException.
        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, Long.valueOf(attributeValue)));
    }

}
