/*
 * Base for imported entities that carry a server-wide guid and a timestamp. Properties can be read
 * and written by string name, so import commands work on them without knowing the concrete class.
 * Any other property name raises ImporterException.
 */
package org.taltevik;

public abstract class SyncObject {

    protected Long guid;
    protected Long timestamp;

    public SyncObject() {
    }

    public SyncObject(Long guid) {

        this.guid = guid;
    }

    /**
     * Id unikatni v ramci serveru
     *
     * @return guid entity
     */
    public Long getGuid() {

        return guid;
    }

    public void setGuid(Long guid) {

        this.guid = guid;
    }

    public Long getTimestamp() {

        return timestamp;
    }

    public void setTimestamp(Long timestamp) {

        this.timestamp = timestamp;
    }

    public void updateProperty(String attributeName, Object attributeValue) {

        if (attributeName.equals("guid")) {
            // The value must be a Long or null; anything else fails the cast with
            // ClassCastException.
            this.guid = (Long) attributeValue;
        } else if (attributeName.equals("timestamp")) {
            this.timestamp = (Long) attributeValue;
        } else {
            throw new ImporterException(ImporterException.Reason.CANNOT_UPDATE_PROPERTY, "Cannot update entity property " + this.getClass() + "[" + attributeName + "=" + attributeValue + "]");
        }
    }

    public Object getProperty(String attributeName) {

        Object retValue;

        if (attributeName.equals("guid")) {
            retValue = this.guid;
        } else if (attributeName.equals("timestamp")) {
            retValue = this.timestamp;
        } else {
            throw new ImporterException(ImporterException.Reason.CANNOT_GET_PROPERTY, "Cannot get entity property " + this.getClass() + "[" + attributeName + "]");
        }

        return retValue;
    }
}
