/*
 * Parses the text as a Short, or null when it is empty, and queues a command that sets it on the
 * entity.
 */
package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.SetPropertyCommand;
import org.taltevik.utils.StringUtils;

public class ShortConvertor implements DataTypeAction {

    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {
        Short value = null;
        if (!StringUtils.isEmpty(attributeValue)) {
            // Values outside -32768 to 32767, such as "40000", throw NumberFormatException.
            value = Short.valueOf(attributeValue);
        }
        context.getCommandList().add(new SetPropertyCommand(entity, attributeName, value));
    }

}
