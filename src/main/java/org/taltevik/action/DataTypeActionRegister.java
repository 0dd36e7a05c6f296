/*
 * Maps integer type codes from the import data to the actions that convert and apply their values.
 * get fails fast with ImporterException for a code that has no action, and defaultRegister builds
 * the standard table.
 */
package org.taltevik.action;

import java.util.HashMap;
import java.util.Map;

import org.taltevik.ImporterException;

/**
 * Seznam zpracovatelu dat pro jednotlive druhy vstupu
 */
public class DataTypeActionRegister {

    private Map<Integer, DataTypeAction> actions;

    public DataTypeActionRegister() {

        actions = new HashMap<Integer, DataTypeAction>();
    }

    public void register(int key, DataTypeAction action) {

        // A repeated key replaces the earlier action.
        actions.put(key, action);
    }

    public DataTypeAction get(int key) {

        DataTypeAction retValue = actions.get(key);
        // A key registered with a null action is treated the same as an unregistered one.
        if (retValue == null) {
            throw new ImporterException(ImporterException.Reason.UNKNOWN_DATA_TYPE, "No DataTypeAction registered - code=" + key);
        }

        return retValue;
    }

    /**
     * Seznam zpracovateliu pro zakladni datove typy, pro zname celociselne kody typu hodnot
     * @return registr se zakladnimi zpracovateli
     */
    public static DataTypeActionRegister defaultRegister() {

        DataTypeActionRegister retValue = new DataTypeActionRegister();
        retValue.register(0, new StringConvertor());
        retValue.register(1, new ShortConvertor());
        retValue.register(2, new IntegerConvertor());
        retValue.register(3, new LongConvertor());
        retValue.register(4, new DateConvertor());
        retValue.register(5, new DoubleConvertor());
        retValue.register(6, new FloatConvertor());
        // Code 7 maps to null, so get(7) throws UNKNOWN_DATA_TYPE.
        retValue.register(7, null);
        retValue.register(8, new BooleanConvertor());
        retValue.register(9, new GuidConvertor());

        // spec.kody pro download file ...
        retValue.register(11, new DownloadFileConvertor());
        // Codes 11 to 13 queue file operations rather than plain conversions; code 10 has no
        // action.
        retValue.register(12, new MoveFileConvertor());
        retValue.register(13, new MoveFolderConvertor());
        return retValue;
    }
}
