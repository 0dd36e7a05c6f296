/*
 * Queues a command that sets the raw imported text on the entity without any conversion.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;

public class StringConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, attributeValue));
    }
}
