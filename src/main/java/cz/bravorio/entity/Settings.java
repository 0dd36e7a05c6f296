/*
 * Settings stores a user profile (email, id, name, thumbnail path and URL) plus the date notices
 * were last updated, on top of the guid and timestamp inherited from SyncObject. Typed accessors
 * serve direct code. updateProperty and getProperty read and write the same six fields by exact
 * field name and pass every other name to the SyncObject versions.
 */
package cz.bravorio.entity;

import java.util.Date;

import org.taltevik.SyncObject;

public class Settings extends SyncObject {

    /**
     * The getter returns this stored Date object itself, and Date is mutable, so a caller that
     * changes the returned value changes this Settings.
     */
    private Date lastNoticesUpdateDate;
    private String userEmail;
    private String userId;
    private String userName;
    private String userThumbnailPath;
    private String userThumbnailUrl;


    public Settings() {
    }

    public Settings(Long guid) {
        this.guid = guid;
    }

    /**
     * timestamp sits third, between lastNoticesUpdateDate and userEmail. The compiler catches a
     * swapped Date or Long, but the five String parameters can be exchanged without any error.
     */
    public Settings(Long guid, Date lastNoticesUpdateDate, Long timestamp, String userEmail, String userId, String userName, String userThumbnailPath, String userThumbnailUrl) {
        this.guid = guid;
        this.lastNoticesUpdateDate = lastNoticesUpdateDate;
        this.timestamp = timestamp;
        this.userEmail = userEmail;
        this.userId = userId;
        this.userName = userName;
        this.userThumbnailPath = userThumbnailPath;
        this.userThumbnailUrl = userThumbnailUrl;
    }

    public Date getLastNoticesUpdateDate() {
        return lastNoticesUpdateDate;
    }

    public void setLastNoticesUpdateDate(Date lastNoticesUpdateDate) {
        this.lastNoticesUpdateDate = lastNoticesUpdateDate;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserThumbnailPath() {
        return userThumbnailPath;
    }

    public void setUserThumbnailPath(String userThumbnailPath) {
        this.userThumbnailPath = userThumbnailPath;
    }

    public String getUserThumbnailUrl() {
        return userThumbnailUrl;
    }

    public void setUserThumbnailUrl(String userThumbnailUrl) {
        this.userThumbnailUrl = userThumbnailUrl;
    }

	/**
	 * Values must have the field's exact type: a Date for lastNoticesUpdateDate and a String for
	 * the rest. For example, passing epoch milliseconds as a Long for lastNoticesUpdateDate throws
	 * ClassCastException. A null value clears the field.
	 */
	@Override
	public void updateProperty(String attributeName, Object attributeValue) {
		if(attributeName.equals("lastNoticesUpdateDate")){
			this.lastNoticesUpdateDate = (Date)attributeValue;
		}else if(attributeName.equals("userEmail")){
			this.userEmail = (String)attributeValue;
		}else if(attributeName.equals("userId")){
			this.userId = (String)attributeValue;
		}else if(attributeName.equals("userName")){
			this.userName = (String)attributeValue;
		}else if(attributeName.equals("userThumbnailPath")){
			this.userThumbnailPath = (String)attributeValue;
		}else if(attributeName.equals("userThumbnailUrl")){
			this.userThumbnailUrl = (String)attributeValue;
		}else{
			super.updateProperty(attributeName, attributeValue);
		}
	}

	/**
	 * Returns the field objects themselves, so a Date obtained here is shared with this Settings.
	 */
	@Override
	public Object getProperty(String attributeName) {
		if(attributeName.equals("lastNoticesUpdateDate")){
			return lastNoticesUpdateDate;
		}else if(attributeName.equals("userEmail")){
			return userEmail;
		}else if(attributeName.equals("userId")){
			return userId;
		}else if(attributeName.equals("userName")){
			return userName;
		}else if(attributeName.equals("userThumbnailPath")){
			return userThumbnailPath;
		}else if(attributeName.equals("userThumbnailUrl")){
			return userThumbnailUrl;
		}else{
			return super.getProperty(attributeName);
		}
	}

}
