/*
 * Place holds one location record (city, street, name, coordinates, map path and URL, opening
 * hours as HTML, a sort index and a placeActivity value) on top of the guid and timestamp it
 * inherits from SyncObject. Typed getters and setters serve direct code. updateProperty and
 * getProperty reach the same ten fields by exact field name and hand every other name to the
 * SyncObject versions. PlaceDao writes these fields to the PLACE table, reads them back, and uses
 * placeActivity together with sortIndex to list the places of one activity.
 */
package cz.bravorio.entity;

import org.taltevik.SyncObject;

public class Place extends SyncObject {

    private String city;
    private Float latitude;
    private Float longitude;
    private String mapPath;
    private String mapUrl;
    private String name;
    private String openingHoursHtml;
    private Integer sortIndex;
    private String street;
    /**
     * Value that PlaceDao._queryActivity_ActivityPlaces compares against to select the places it
     * returns for one activity.
     */
    private Long placeActivity;


    /**
     * Leaves every field null, including the inherited guid and timestamp, so
     * PlaceDao.readEntity(Cursor, Place, int) can fill such an instance afterwards.
     */
    public Place() {
    }

    /**
     * Sets only the key; all other fields, including timestamp, stay null until set.
     */
    public Place(Long guid) {
        this.guid = guid;
    }

    /**
     * Parameters follow the PLACE column order, with city first and guid second, and
     * PlaceDao.readEntity passes cursor columns to this constructor by position, so reordering the
     * parameters needs the same change there.
     */
    public Place(String city, Long guid, Float latitude, Float longitude, String mapPath, String mapUrl, String name, String openingHoursHtml, Integer sortIndex, String street, Long timestamp, Long placeActivity) {
        this.city = city;
        this.guid = guid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mapPath = mapPath;
        this.mapUrl = mapUrl;
        this.name = name;
        this.openingHoursHtml = openingHoursHtml;
        this.sortIndex = sortIndex;
        this.street = street;
        this.timestamp = timestamp;
        this.placeActivity = placeActivity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpeningHoursHtml() {
        return openingHoursHtml;
    }

    public void setOpeningHoursHtml(String openingHoursHtml) {
        this.openingHoursHtml = openingHoursHtml;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Long getPlaceActivity() {
        return placeActivity;
    }

    public void setPlaceActivity(Long placeActivity) {
        this.placeActivity = placeActivity;
    }

	/**
	 * Names must match the field names exactly and case-sensitively. A value of the wrong type
	 * throws ClassCastException at the cast, and a null name throws NullPointerException from
	 * equals. For example, updateProperty("sortIndex", 3) autoboxes to Integer and works, while
	 * passing 3L fails. A null value passes the cast and clears the field.
	 */
	@Override
	public void updateProperty(String attributeName, Object attributeValue) {
		if(attributeName.equals("city")){
			this.city = (String)attributeValue;
		}else if(attributeName.equals("latitude")){
			this.latitude = (Float)attributeValue;
		}else if(attributeName.equals("longitude")){
			this.longitude = (Float)attributeValue;
		}else if(attributeName.equals("mapPath")){
			this.mapPath = (String)attributeValue;
		}else if(attributeName.equals("mapUrl")){
			this.mapUrl = (String)attributeValue;
		}else if(attributeName.equals("name")){
			this.name = (String)attributeValue;
		}else if(attributeName.equals("openingHoursHtml")){
			this.openingHoursHtml = (String)attributeValue;
		}else if(attributeName.equals("sortIndex")){
			this.sortIndex = (Integer)attributeValue;
		}else if(attributeName.equals("street")){
			this.street = (String)attributeValue;
		}else if(attributeName.equals("placeActivity")){
			this.placeActivity = (Long)attributeValue;
		}else{
			// Names not matched above, such as the inherited guid and timestamp, go to
			// SyncObject's own handling.
			super.updateProperty(attributeName, attributeValue);
		}
	}

	/**
	 * Uses the same names as updateProperty and returns the field's current value, which may be
	 * null when the field was never set.
	 */
	@Override
	public Object getProperty(String attributeName) {
		if(attributeName.equals("city")){
			return city;
		}else if(attributeName.equals("latitude")){
			return latitude;
		}else if(attributeName.equals("longitude")){
			return longitude;
		}else if(attributeName.equals("mapPath")){
			return mapPath;
		}else if(attributeName.equals("mapUrl")){
			return mapUrl;
		}else if(attributeName.equals("name")){
			return name;
		}else if(attributeName.equals("openingHoursHtml")){
			return openingHoursHtml;
		}else if(attributeName.equals("sortIndex")){
			return sortIndex;
		}else if(attributeName.equals("street")){
			return street;
		}else if(attributeName.equals("placeActivity")){
			return placeActivity;
		}else{
			return super.getProperty(attributeName);
		}
	}

}
