/*
 * Parses the text as an Integer, or null when it is empty, and queues a command that sets it on
 * the entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;
import org.taltevik.utils.StringUtils;

public class IntegerConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {

        Integer integer = null;
        if (!StringUtils.isEmpty(attributeValue)) {
            // Non-numeric or out-of-range text, such as "3000000000", throws
            // NumberFormatException.
            integer = Integer.valueOf(attributeValue);
        }

        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, integer));
    }
}
