/*
 * Holds one trip record as nullable boxed fields, which can be read and written through typed
 * getters and setters or through the string-keyed updateProperty/getProperty pair; names that pair
 * does not know are passed to the superclass. Once a DAO attaches a session through
 * __setDaoSession, the entity can lazily load its related images and trip-activity links, and it
 * can delete, update or refresh its own row. A detached entity throws DaoException on each of
 * these calls. Each relation list is cached after its first load and cleared only by its reset
 * method, so rows changed through the target DAOs stay invisible here until a reset.
 */
package cz.bravorio.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.taltevik.SyncObject;

public class Trip extends SyncObject implements TouristAttraction{

    /**
     * Stored as a Short, so values are limited to -32768..32767; updateProperty casts to Short, so
     * passing an Integer there throws ClassCastException.
     */
    private Short activityCount;
    private String detailTextPath;
    private String detailTextUrl;
    /**
     * Distance and duration are nullable Floats; a missing value stays null rather than 0, and
     * unboxing it into a float throws NullPointerException.
     */
    private Float distance;
    private Float duration;
    private String feeText;
    private String gpxPath;
    private String gpxUrl;
    /**
     * The three flags are boxed Booleans, so a check like `if (trip.getIsFavourite())` throws
     * NullPointerException when the flag was never set.
     */
    private Boolean isFavourite;
    private Boolean isMyTrip;
    private Boolean isOffline;
    private String mainCity;
    /**
     * The coordinates are single-precision Floats and may be null independently of each other.
     */
    private Float mainLatitude;
    private Float mainLongitude;
    private String mapPath;
    private String mapUrl;
    private String name;
    private String onlineUrl;
    private String perex;
    private String placeName;
    private String thumbnailPath;
    private String thumbnailUrl;
    private Short type;
    /**
     * updateProperty casts this field to Integer, so it accepts only an Integer value there,
     * unlike the Short fields.
     */
    private Integer priority;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TripDao myDao;

    /**
     * Both relation caches use null to mean "not loaded yet"; an empty list means the database was
     * queried and returned no rows.
     */
    private List<Image> images;
    private List<TripActivity> tripTripActivities;

    /**
     * Leaves every field null and the entity detached, so relation getters and
     * delete/update/refresh throw until a session is attached.
     */
    public Trip() {
    }

    /**
     * Sets only the inherited key; all other fields stay null.
     */
    public Trip(Long guid) {
        this.guid = guid;
    }

    /**
     * Arguments follow alphabetical field order, with guid and timestamp placed by name and
     * priority last. Fourteen String and four Float parameters sit side by side, so swapping two
     * of them still compiles.
     */
    public Trip(Short activityCount, String detailTextPath, String detailTextUrl, Float distance, Float duration, String feeText, String gpxPath, String gpxUrl, Long guid, Boolean isFavourite, Boolean isMyTrip, Boolean isOffline, String mainCity, Float mainLatitude, Float mainLongitude, String mapPath, String mapUrl, String name, String onlineUrl, String perex, String placeName, String thumbnailPath, String thumbnailUrl, Long timestamp, Short type, Integer priority) {
        this.activityCount = activityCount;
        this.detailTextPath = detailTextPath;
        this.detailTextUrl = detailTextUrl;
        this.distance = distance;
        this.duration = duration;
        this.feeText = feeText;
        this.gpxPath = gpxPath;
        this.gpxUrl = gpxUrl;
        this.guid = guid;
        this.isFavourite = isFavourite;
        this.isMyTrip = isMyTrip;
        this.isOffline = isOffline;
        this.mainCity = mainCity;
        this.mainLatitude = mainLatitude;
        this.mainLongitude = mainLongitude;
        this.mapPath = mapPath;
        this.mapUrl = mapUrl;
        this.name = name;
        this.onlineUrl = onlineUrl;
        this.perex = perex;
        this.placeName = placeName;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailUrl = thumbnailUrl;
        this.timestamp = timestamp;
        this.type = type;
        this.priority = priority;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao also becomes null, and later relation loads and
        // delete/update/refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTripDao() : null;
    }

    public Short getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(Short activityCount) {
        this.activityCount = activityCount;
    }

    @Override
    public String getDetailTextPath() {
        return detailTextPath;
    }

    public void setDetailTextPath(String detailTextPath) {
        this.detailTextPath = detailTextPath;
    }

    public String getDetailTextUrl() {
        return detailTextUrl;
    }

    public void setDetailTextUrl(String detailTextUrl) {
        this.detailTextUrl = detailTextUrl;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public String getGpxPath() {
        return gpxPath;
    }

    public void setGpxPath(String gpxPath) {
        this.gpxPath = gpxPath;
    }

    public String getGpxUrl() {
        return gpxUrl;
    }

    public void setGpxUrl(String gpxUrl) {
        this.gpxUrl = gpxUrl;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Boolean getIsMyTrip() {
        return isMyTrip;
    }

    public void setIsMyTrip(Boolean isMyTrip) {
        this.isMyTrip = isMyTrip;
    }

    @Override
    public Boolean getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(Boolean isOffline) {
        this.isOffline = isOffline;
    }

    @Override
    public String getMainCity() {
        return mainCity;
    }

    public void setMainCity(String mainCity) {
        this.mainCity = mainCity;
    }

    @Override
    public Float getMainLatitude() {
        return mainLatitude;
    }

    public void setMainLatitude(Float mainLatitude) {
        this.mainLatitude = mainLatitude;
    }

    @Override
    public Float getMainLongitude() {
        return mainLongitude;
    }

    public void setMainLongitude(Float mainLongitude) {
        this.mainLongitude = mainLongitude;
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

    @Override
	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getPerex() {
        return perex;
    }

    public void setPerex(String perex) {
        this.perex = perex;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public List<Image> getImages() {
        // The fast path returns the cached list without locking; the query below runs only on the
        // first call, or after resetImages.
        if (images == null) {
            if (daoSession == null) {
                // Relations are resolved through the session, so an entity built with new and
                // never loaded or inserted through a DAO cannot load them.
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDao targetDao = daoSession.getImageDao();
            // Looks up images by this trip's guid; the query runs outside the lock, so two threads
            // can both run it at the same time.
            List<Image> imagesNew = targetDao._queryTrip_Images(guid);
            synchronized (this) {
                // Second check under the lock: when two threads race, the first to enter keeps its
                // list and the other's result is discarded, so every caller gets the same list
                // instance.
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        // Synchronized on the same monitor as the assignment in getImages, so a reset cannot
        // interleave with the cache being filled.
        images = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TripActivity> getTripTripActivities() {
        if (tripTripActivities == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripActivityDao targetDao = daoSession.getTripActivityDao();
            // The TripActivityDao query returns the links whose tripActivityTrip equals this guid,
            // sorted by SORT_INDEX ascending.
            List<TripActivity> tripTripActivitiesNew = targetDao._queryTrip_TripTripActivities(guid);
            synchronized (this) {
                // Same double check as for images: concurrent loaders may both query, but only the
                // first list is stored.
                if(tripTripActivities == null) {
                    tripTripActivities = tripTripActivitiesNew;
                }
            }
        }
        return tripTripActivities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTripTripActivities() {
        tripTripActivities = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so this guard fails on any entity not attached by
        // a DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        // Names are compared case-sensitively; a null name throws NullPointerException. Each value
        // is cast to the field's type, so a value of the wrong type throws ClassCastException, and
        // a null value clears the field.
        if (attributeName.equals("activityCount")) {
            activityCount = (Short) attributeValue;
        } else if (attributeName.equals("detailTextPath")) {
            detailTextPath = (String) attributeValue;
        } else if (attributeName.equals("detailTextUrl")) {
            detailTextUrl = (String) attributeValue;
        } else if (attributeName.equals("distance")) {
            distance = (Float) attributeValue;
        } else if (attributeName.equals("duration")) {
            duration = (Float) attributeValue;
        } else if (attributeName.equals("feeText")) {
            feeText = (String) attributeValue;
        } else if (attributeName.equals("gpxPath")) {
            gpxPath = (String) attributeValue;
        } else if (attributeName.equals("gpxUrl")) {
            gpxUrl = (String) attributeValue;
        } else if (attributeName.equals("isFavourite")) {
            isFavourite = (Boolean) attributeValue;
        } else if (attributeName.equals("isMyTrip")) {
            isMyTrip = (Boolean) attributeValue;
        } else if (attributeName.equals("isOffline")) {
            isOffline = (Boolean) attributeValue;
        } else if (attributeName.equals("mainCity")) {
            mainCity = (String) attributeValue;
        } else if (attributeName.equals("mainLatitude")) {
            mainLatitude = (Float) attributeValue;
        } else if (attributeName.equals("mainLongitude")) {
            mainLongitude = (Float) attributeValue;
        } else if (attributeName.equals("mapPath")) {
            mapPath = (String) attributeValue;
        } else if (attributeName.equals("mapUrl")) {
            mapUrl = (String) attributeValue;
        } else if (attributeName.equals("name")) {
            name = (String) attributeValue;
        } else if (attributeName.equals("onlineUrl")) {
            onlineUrl = (String) attributeValue;
        } else if (attributeName.equals("perex")) {
            perex = (String) attributeValue;
        } else if (attributeName.equals("placeName")) {
            placeName = (String) attributeValue;
        } else if (attributeName.equals("thumbnailPath")) {
            thumbnailPath = (String) attributeValue;
        } else if (attributeName.equals("thumbnailUrl")) {
            thumbnailUrl = (String) attributeValue;
        } else if (attributeName.equals("type")) {
            type = (Short) attributeValue;
        } else if (attributeName.equals("priority")) {
            priority = (Integer) attributeValue;
        } else {
            // Names not matched above, for example "guid", are delegated to SyncObject; the
            // relation names "images" and "tripTripActivities" are not settable here, so they also
            // go to the superclass.
            super.updateProperty(attributeName, attributeValue);
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        // Returns the boxed field value, which may be null. For example, "distance" returns the
        // Float as an Object, which callers must cast back.
        if (attributeName.equals("activityCount")) {
            return activityCount;
        } else if (attributeName.equals("detailTextPath")) {
            return detailTextPath;
        } else if (attributeName.equals("detailTextUrl")) {
            return detailTextUrl;
        } else if (attributeName.equals("distance")) {
            return distance;
        } else if (attributeName.equals("duration")) {
            return duration;
        } else if (attributeName.equals("feeText")) {
            return feeText;
        } else if (attributeName.equals("gpxPath")) {
            return gpxPath;
        } else if (attributeName.equals("gpxUrl")) {
            return gpxUrl;
        } else if (attributeName.equals("isFavourite")) {
            return isFavourite;
        } else if (attributeName.equals("isMyTrip")) {
            return isMyTrip;
        } else if (attributeName.equals("isOffline")) {
            return isOffline;
        } else if (attributeName.equals("mainCity")) {
            return mainCity;
        } else if (attributeName.equals("mainLatitude")) {
            return mainLatitude;
        } else if (attributeName.equals("mainLongitude")) {
            return mainLongitude;
        } else if (attributeName.equals("mapPath")) {
            return mapPath;
        } else if (attributeName.equals("mapUrl")) {
            return mapUrl;
        } else if (attributeName.equals("name")) {
            return name;
        } else if (attributeName.equals("onlineUrl")) {
            return onlineUrl;
        } else if (attributeName.equals("perex")) {
            return perex;
        } else if (attributeName.equals("placeName")) {
            return placeName;
        } else if (attributeName.equals("thumbnailPath")) {
            return thumbnailPath;
        } else if (attributeName.equals("thumbnailUrl")) {
            return thumbnailUrl;
        } else if (attributeName.equals("type")) {
            return type;
        } else if (attributeName.equals("priority")) {
            return priority;
        } else if (attributeName.equals("images")) {
            // Reading a relation by name triggers its lazy load, so this can query the database or
            // throw DaoException when the entity is detached.
            return getImages();
        } else if (attributeName.equals("tripTripActivities")) {
            return getTripTripActivities();
        } else {
            return super.getProperty(attributeName);
        }
    }

}
