package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;
import org.taltevik.command.MoveFileCommand;
import org.taltevik.command.SetPropertyCommand;

/**
 * Pridava prikaz pro presun souboru
 */
public class MoveFileConvertor implements DataTypeAction {

    /**
     * Zapise naimportovanou hodnotu
     *
     * @param context        kontext
     * @param entity         data se zmenou
     * @param attributeName  nazev vlastnosti
     * @param attributeValue hodnota
     */
    @Override
    public void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue) {


        // The move is queued even when entity is null. The property is set only when there is an
        // entity to hold it.
        context.getCommandList().add(new MoveFileCommand(attributeValue));

        if (entity != null) {
            context.getCommandList().add(new SetPropertyCommand(entity, attributeName, attributeValue));
        }
    }
}
