/*
 * Holds one synchronizable image record: full-size and thumbnail path and URL, caption text, a
 * sort index, and the guids of the activity and trip it belongs to. The guid and timestamp fields
 * come from SyncObject and are assigned directly by the constructors. ImageDao reads and writes
 * these fields through the getters and setters. updateProperty and getProperty give access by
 * attribute name to the eight fields declared here and pass every other name to SyncObject.
 */
package cz.bravorio.entity;

import org.taltevik.SyncObject;

public class Image extends SyncObject {
	
	private String fullPath;
	private String fullUrl;
	private Integer sortIndex;
	private String text;
	private String thumbnailPath;
	private String thumbnailUrl;
	/**
	 * Guid of the owning activity; ImageDao._queryActivity_Images selects images by this column.
	 */
	private Long imageActivity;
	private Long imageTrip;

	public Image() {
	}

	/**
	 * Sets only the guid; ObjectFactoryImpl.createEntity uses this form, and the other fields stay
	 * null.
	 */
	public Image(Long guid) {
		this.guid = guid;
	}

	/**
	 * Arguments follow the IMAGE column order, which is why ImageDao.readEntity can pass cursor
	 * columns 0 to 9 straight through.
	 */
	public Image(String fullPath, String fullUrl, Long guid, Integer sortIndex,
			String text, String thumbnailPath, String thumbnailUrl,
			Long timestamp, Long imageActivity, Long imageTrip) {
		this.fullPath = fullPath;
		this.fullUrl = fullUrl;
		this.guid = guid;
		this.sortIndex = sortIndex;
		this.text = text;
		this.thumbnailPath = thumbnailPath;
		this.thumbnailUrl = thumbnailUrl;
		this.timestamp = timestamp;
		this.imageActivity = imageActivity;
		this.imageTrip = imageTrip;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public Long getImageActivity() {
		return imageActivity;
	}

	public void setImageActivity(Long imageActivity) {
		this.imageActivity = imageActivity;
	}

	public Long getImageTrip() {
		return imageTrip;
	}

	public void setImageTrip(Long imageTrip) {
		this.imageTrip = imageTrip;
	}
	
	/**
	 * Names are matched exactly and case-sensitively, and the value is cast to the field's type,
	 * so a value of the wrong type throws ClassCastException and a null name throws
	 * NullPointerException. A name not matched here goes to SyncObject.updateProperty.
	 */
	public void updateProperty(String attributeName, Object attributeValue) {
		if(false){
		}else if(attributeName.equals("fullPath")){
			this.fullPath = (String)attributeValue;
		}else if(attributeName.equals("fullUrl")){
			this.fullUrl = (String)attributeValue;
		}else if(attributeName.equals("sortIndex")){
			this.sortIndex = (Integer)attributeValue;
		}else if(attributeName.equals("text")){
			this.text = (String)attributeValue;
		}else if(attributeName.equals("thumbnailPath")){
			this.thumbnailPath = (String)attributeValue;
		}else if(attributeName.equals("thumbnailUrl")){
			this.thumbnailUrl = (String)attributeValue;
		}else if(attributeName.equals("imageActivity")){
			this.imageActivity = (Long)attributeValue;
		}else if(attributeName.equals("imageTrip")){
			this.imageTrip = (Long)attributeValue;
		}else{
			super.updateProperty(attributeName, attributeValue);
		}
	}
	
	/**
	 * Mirrors updateProperty: the same eight names return their field, and any other name is
	 * answered by SyncObject.getProperty.
	 */
	public Object getProperty(String attributeName) {
		if(false){
			return null;
		}else if(attributeName.equals("fullPath")){
			return this.fullPath;
		}else if(attributeName.equals("fullUrl")){
			return this.fullUrl;
		}else if(attributeName.equals("sortIndex")){
			return this.sortIndex;
		}else if(attributeName.equals("text")){
			return this.text;
		}else if(attributeName.equals("thumbnailPath")){
			return this.thumbnailPath;
		}else if(attributeName.equals("thumbnailUrl")){
			return this.thumbnailUrl;
		}else if(attributeName.equals("imageActivity")){
			return this.imageActivity;
		}else if(attributeName.equals("imageTrip")){
			return this.imageTrip;
		}else{
			return super.getProperty(attributeName);
		}
	}
}
