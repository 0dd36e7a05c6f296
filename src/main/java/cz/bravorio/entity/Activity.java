/*
 * Holds one activity record for a local entity store and adds a thin persistence layer on top of
 * its plain fields. Most members only read or write one field. An attached DAO session lets the
 * record delete, update or refresh itself, and lets it load its image and place lists lazily by
 * its guid. Those lists stay cached until they are reset. The string-keyed updateProperty and
 * getProperty methods map attribute names onto the same fields and fall back to the superclass for
 * any name they do not handle, so the record can be changed or read generically.
 */
package cz.bravorio.entity;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import org.taltevik.SyncObject;

public class Activity extends SyncObject implements TouristAttraction {

    /**
     * All fields are boxed types, so every one of them may be null, and callers must check for
     * null before unboxing.
     */
    private Date dateFrom;
    private Date dateTo;
    private String detailTextPath;
    private Float feeFamily;
    private Float feeFull;
    private Float feeHalf;
    private String feeHtml;
    private String feeText;
    private Boolean isAllWeather;
    private Boolean isBabyFriendly;
    private Boolean isFavourite;
    private Boolean isFeeFree;
    private Boolean isNonBarrier;
    private Boolean isOffline;
    private Boolean isPetFriendly;
    private Boolean isVisited;
    private String mainCity;
    private Float mainLatitude;
    private Float mainLongitude;
    private String name;
    private String onlineUrl;
    private String perex;
    private String thumbnailPath;
    private String thumbnailUrl;
    private Short type;
    private Date dateAddToVisited;
    private Integer priority;
    private Long activityPromoter;

    /**
     * Transient, so serialization does not carry these. Both are set only through __setDaoSession,
     * and a freshly constructed or deserialized instance stays detached until then.
     */
    private transient DaoSession daoSession;
    /**
     * Cached DAO for this entity type, derived from daoSession. A null value is what makes delete,
     * update and refresh throw.
     */
    private transient ActivityDao myDao;

    /**
     * Null means not yet loaded, or reset. Otherwise the field holds the list from the last query,
     * which is reused until resetImages is called.
     */
    private List<Image> images;
    /**
     * Same lazy-cache rule as images, cleared by resetActivityPlaces.
     */
    private List<Place> activityPlaces;

    public Activity() {
    }

    /**
     * Sets only the inherited guid and leaves every other field null. This is enough for the lazy
     * relation queries, which key on guid once a session is attached.
     */
    public Activity(Long guid) {
        this.guid = guid;
    }

    /**
     * Assigns each argument to the field of the same name. guid and timestamp land in the
     * inherited fields, so their position in the argument list is all that distinguishes them from
     * the local fields.
     */
    public Activity(Date dateFrom, Date dateTo, String detailTextPath, Float feeFamily, Float feeFull, Float feeHalf, String feeHtml, String feeText, Long guid, Boolean isAllWeather, Boolean isBabyFriendly, Boolean isFavourite, Boolean isFeeFree, Boolean isNonBarrier, Boolean isOffline, Boolean isPetFriendly, Boolean isVisited, String mainCity, Float mainLatitude, Float mainLongitude, String name, String onlineUrl, String perex, String thumbnailPath, String thumbnailUrl, Long timestamp, Short type, Date dateAddToVisited, Integer priority, Long activityPromoter) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.detailTextPath = detailTextPath;
        this.feeFamily = feeFamily;
        this.feeFull = feeFull;
        this.feeHalf = feeHalf;
        this.feeHtml = feeHtml;
        this.feeText = feeText;
        this.guid = guid;
        this.isAllWeather = isAllWeather;
        this.isBabyFriendly = isBabyFriendly;
        this.isFavourite = isFavourite;
        this.isFeeFree = isFeeFree;
        this.isNonBarrier = isNonBarrier;
        this.isOffline = isOffline;
        this.isPetFriendly = isPetFriendly;
        this.isVisited = isVisited;
        this.mainCity = mainCity;
        this.mainLatitude = mainLatitude;
        this.mainLongitude = mainLongitude;
        this.name = name;
        this.onlineUrl = onlineUrl;
        this.perex = perex;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailUrl = thumbnailUrl;
        this.timestamp = timestamp;
        this.type = type;
        this.dateAddToVisited = dateAddToVisited;
        this.priority = priority;
        this.activityPromoter = activityPromoter;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null too, so the delete, update and
        // refresh helpers throw afterwards. Lists already cached in images or activityPlaces are
        // kept and still returned.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getActivityDao() : null;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public String getDetailTextPath() {
        return detailTextPath;
    }

    public void setDetailTextPath(String detailTextPath) {
        this.detailTextPath = detailTextPath;
    }

    public Float getFeeFamily() {
        return feeFamily;
    }

    public void setFeeFamily(Float feeFamily) {
        this.feeFamily = feeFamily;
    }

    public Float getFeeFull() {
        return feeFull;
    }

    public void setFeeFull(Float feeFull) {
        this.feeFull = feeFull;
    }

    public Float getFeeHalf() {
        return feeHalf;
    }

    public void setFeeHalf(Float feeHalf) {
        this.feeHalf = feeHalf;
    }

    public String getFeeHtml() {
        return feeHtml;
    }

    public void setFeeHtml(String feeHtml) {
        this.feeHtml = feeHtml;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public Boolean getIsAllWeather() {
        return isAllWeather;
    }

    public void setIsAllWeather(Boolean isAllWeather) {
        this.isAllWeather = isAllWeather;
    }

    public Boolean getIsBabyFriendly() {
        return isBabyFriendly;
    }

    public void setIsBabyFriendly(Boolean isBabyFriendly) {
        this.isBabyFriendly = isBabyFriendly;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Boolean getIsFeeFree() {
        return isFeeFree;
    }

    public void setIsFeeFree(Boolean isFeeFree) {
        this.isFeeFree = isFeeFree;
    }

    public Boolean getIsNonBarrier() {
        return isNonBarrier;
    }

    public void setIsNonBarrier(Boolean isNonBarrier) {
        this.isNonBarrier = isNonBarrier;
    }

    @Override
    public Boolean getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(Boolean isOffline) {
        this.isOffline = isOffline;
    }

    public Boolean getIsPetFriendly() {
        return isPetFriendly;
    }

    public void setIsPetFriendly(Boolean isPetFriendly) {
        this.isPetFriendly = isPetFriendly;
    }

    public Boolean getIsVisited() {
        return isVisited;
    }

    public void setIsVisited(Boolean isVisited) {
        this.isVisited = isVisited;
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

    public Date getDateAddToVisited() {
        return dateAddToVisited;
    }

    public void setDateAddToVisited(Date dateAddToVisited) {
        this.dateAddToVisited = dateAddToVisited;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getActivityPromoter() {
        return activityPromoter;
    }

    public void setActivityPromoter(Long activityPromoter) {
        this.activityPromoter = activityPromoter;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public List<Image> getImages() {
        // The detached check is reached only when nothing is cached. An already loaded list is
        // returned even without a session.
        if (images == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDao targetDao = daoSession.getImageDao();
            // The query runs outside the lock. Two threads arriving together may both query, but
            // the inner check keeps only the first list stored, so all callers see one instance
            // afterwards.
            List<Image> imagesNew = targetDao._queryActivity_Images(guid);
            // Synchronizing on this pairs with the synchronized resetImages, so a reset and a
            // store cannot interleave on the field.
            synchronized (this) {
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        // Only clears the cache and runs no query. The next getImages call reloads the list and
        // needs an attached session at that point.
        images = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Place> getActivityPlaces() {
        // Same double-checked lazy load as getImages, but it asks the place DAO for this entity's
        // places by guid.
        if (activityPlaces == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaceDao targetDao = daoSession.getPlaceDao();
            // As with images, this query runs unlocked and may run more than once under
            // contention. The first stored result wins.
            List<Place> activityPlacesNew = targetDao._queryActivity_ActivityPlaces(guid);
            synchronized (this) {
                if(activityPlaces == null) {
                    activityPlaces = activityPlacesNew;
                }
            }
        }
        return activityPlaces;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetActivityPlaces() {
        // Forces a fresh place query on the next getActivityPlaces call, which will throw if the
        // session has been detached by then.
        activityPlaces = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Depends on __setDaoSession having been called with a non-null session. Otherwise this
        // throws a DaoException before any DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same attachment precondition as delete. The whole current field state is handed to the
        // DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same attachment precondition. Refreshing overwrites this instance's fields through the
        // DAO, but it does not clear the cached images or activityPlaces lists.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        // Names are matched exactly and case-sensitively against the field names, and each value
        // is cast to that field's boxed type. For example, ("feeFull", 120f) stores a Float, but
        // ("feeFull", 120.0) passes a Double and throws ClassCastException. ("type", 3) fails the
        // same way because an Integer is not a Short. A null value is accepted and clears the
        // field. A null attributeName throws NullPointerException at the first equals call.
        if (attributeName.equals("dateFrom")) { dateFrom = (Date) attributeValue; }
        else if (attributeName.equals("dateTo")) { dateTo = (Date) attributeValue; } 
        else if (attributeName.equals("detailTextPath")) { detailTextPath = (String) attributeValue; }
        else if (attributeName.equals("feeFamily")) { feeFamily = (Float) attributeValue; } 
        else if (attributeName.equals("feeFull")) { feeFull = (Float) attributeValue; } 
        else if (attributeName.equals("feeHalf")) { feeHalf = (Float) attributeValue; }
        else if (attributeName.equals("feeHtml")) { feeHtml = (String) attributeValue; } 
        else if (attributeName.equals("feeText")) { feeText = (String) attributeValue; }
        else if (attributeName.equals("isAllWeather")) { isAllWeather = (Boolean) attributeValue; }
        else if (attributeName.equals("isBabyFriendly")) { isBabyFriendly = (Boolean) attributeValue; }
        else if (attributeName.equals("isFavourite")) { isFavourite = (Boolean) attributeValue; }
        else if (attributeName.equals("isFeeFree")) { isFeeFree = (Boolean) attributeValue; }
        else if (attributeName.equals("isNonBarrier")) { isNonBarrier = (Boolean) attributeValue; }
        else if (attributeName.equals("isOffline")) { isOffline = (Boolean) attributeValue; }
        else if (attributeName.equals("isPetFriendly")) { isPetFriendly = (Boolean) attributeValue; }
        else if (attributeName.equals("isVisited")) { isVisited = (Boolean) attributeValue; }
        else if (attributeName.equals("mainCity")) { mainCity = (String) attributeValue; }
        else if (attributeName.equals("mainLatitude")) { mainLatitude = (Float) attributeValue; }
        else if (attributeName.equals("mainLongitude")) { mainLongitude = (Float) attributeValue; }
        else if (attributeName.equals("name")) { name = (String) attributeValue; }
        else if (attributeName.equals("onlineUrl")) { onlineUrl = (String) attributeValue; }
        else if (attributeName.equals("perex")) { perex = (String) attributeValue; }
        else if (attributeName.equals("thumbnailPath")) { thumbnailPath = (String) attributeValue; } 
        else if (attributeName.equals("thumbnailUrl")) { thumbnailUrl = (String) attributeValue; } 
        else if (attributeName.equals("type")) { type = (Short) attributeValue; }
        else if (attributeName.equals("dateAddToVisited")) { dateAddToVisited = (Date) attributeValue; }
        else if (attributeName.equals("priority")) { priority = (Integer) attributeValue; } 
        else if (attributeName.equals("activityPromoter")) { activityPromoter = (Long) attributeValue; }
        else {
            // Any name not listed above, including guid, timestamp, images and activityPlaces, is
            // handed to SyncObject. Whatever that does with an unknown name decides the outcome.
            super.updateProperty(attributeName, attributeValue);
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        // Returns the boxed field value directly, so null fields come back as null. For example,
        // getProperty("priority") on a record built with the guid-only constructor returns null.
        if (attributeName.equals("dateFrom")) { return dateFrom; }
        else if (attributeName.equals("dateTo")) { return dateTo; }
        else if (attributeName.equals("detailTextPath")) { return detailTextPath; }
        else if (attributeName.equals("feeFamily")) { return feeFamily; }
        else if (attributeName.equals("feeFull")) { return feeFull; }
        else if (attributeName.equals("feeHalf")) { return feeHalf; }
        else if (attributeName.equals("feeHtml")) { return feeHtml; }
        else if (attributeName.equals("feeText")) { return feeText; }
        else if (attributeName.equals("isAllWeather")) { return isAllWeather; }
        else if (attributeName.equals("isBabyFriendly")) { return isBabyFriendly; }
        else if (attributeName.equals("isFavourite")) { return isFavourite; }
        else if (attributeName.equals("isFeeFree")) { return isFeeFree; }
        else if (attributeName.equals("isNonBarrier")) { return isNonBarrier; }
        else if (attributeName.equals("isOffline")) { return isOffline; }
        else if (attributeName.equals("isPetFriendly")) { return isPetFriendly; }
        else if (attributeName.equals("isVisited")) { return isVisited; }
        else if (attributeName.equals("mainCity")) { return mainCity; }
        else if (attributeName.equals("mainLatitude")) { return mainLatitude; }
        else if (attributeName.equals("mainLongitude")) { return mainLongitude; }
        else if (attributeName.equals("name")) { return name; }
        else if (attributeName.equals("onlineUrl")) { return onlineUrl; }
        else if (attributeName.equals("perex")) { return perex; }
        else if (attributeName.equals("thumbnailPath")) { return thumbnailPath; }
        else if (attributeName.equals("thumbnailUrl")) { return thumbnailUrl; }
        else if (attributeName.equals("type")) { return type; }
        else if (attributeName.equals("dateAddToVisited")) { return dateAddToVisited; }
        else if (attributeName.equals("priority")) { return priority; }
        else if (attributeName.equals("activityPromoter")) { return activityPromoter; }
        else if (attributeName.equals("images")) { return getImages(); }
        else if (attributeName.equals("activityPlaces")) { return getActivityPlaces(); }
        // The two relation names go through the lazy getters, so reading them may run a query or
        // throw a DaoException when detached and not yet cached. All other unmatched names, guid
        // and timestamp among them, are resolved by SyncObject.
        return super.getProperty(attributeName);
    }

}
