/*
 * Holds one synchronizable notice: a publication date, text and a URL. The guid and timestamp
 * fields come from SyncObject and are set directly by the constructors. updateProperty and
 * getProperty give access by name to the three fields declared here and pass any other name to
 * SyncObject.
 */
package cz.bravorio.entity;

import org.taltevik.SyncObject;

public class Notice extends SyncObject {
	
	private java.util.Date pubDate;
	private String text;
	private String url;

	public Notice() {
	}

	public Notice(Long guid) {
		this.guid = guid;
	}

	/**
	 * Sets guid and timestamp as well as the three fields declared here.
	 */
	public Notice(Long guid, java.util.Date pubDate, String text,
			Long timestamp, String url) {
		this.guid = guid;
		this.pubDate = pubDate;
		this.text = text;
		this.timestamp = timestamp;
		this.url = url;
	}

	public java.util.Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(java.util.Date pubDate) {
		this.pubDate = pubDate;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * pubDate must arrive as a java.util.Date, because the cast throws ClassCastException for any
	 * other type.
	 */
	public void updateProperty(String attributeName, Object attributeValue) {
		if(false){
		}else if(attributeName.equals("pubDate")){
			this.pubDate = (java.util.Date)attributeValue;
		}else if(attributeName.equals("text")){
			this.text = (String)attributeValue;
		}else if(attributeName.equals("url")){
			this.url = (String)attributeValue;
		}else{
			super.updateProperty(attributeName, attributeValue);
		}
	}
	
	public Object getProperty(String attributeName) {
		if(false){
			return null;
		}else if(attributeName.equals("pubDate")){
			return this.pubDate;
		}else if(attributeName.equals("text")){
			return this.text;
		}else if(attributeName.equals("url")){
			return this.url;
		}else{
			return super.getProperty(attributeName);
		}
	}
}
