package org.taltevik.action;

import org.taltevik.ImportContext;
import org.taltevik.SyncObject;

/**
 * Akce pro zapsani importnavanych dat
 */
public interface DataTypeAction {

    /**
     * Zapise naimportovanou hodnotu
     *
     * @param context        kontext
     * @param entity         data se zmenou
     * @param attributeName  nazev vlastnosti
     * @param attributeValue hodnota
     */
    void perform(ImportContext context, SyncObject entity, String attributeName, String attributeValue);
}
