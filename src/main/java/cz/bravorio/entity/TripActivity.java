/*
 * Links one trip to one activity by holding their keys in tripActivityTrip and
 * tripActivityActivity, and sortIndex gives its position among that trip's links. The activity key
 * is resolved lazily into an Activity object through the attached session. The cached object is
 * reloaded whenever the stored key no longer matches the key it was loaded for. delete, update and
 * refresh need a session set by __setDaoSession.
 */
package cz.bravorio.entity;

import de.greenrobot.dao.DaoException;

import org.taltevik.SyncObject;

/**
 * Entity mapped to table TRIP_ACTIVITY.
 */
public class TripActivity extends SyncObject {

    /**
     * TripActivityDao orders a trip's links by this column ascending, so equal values leave their
     * relative order to the database.
     */
    private Integer sortIndex;
    private Long tripActivityTrip;
    private Long tripActivityActivity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TripActivityDao myDao;

    private Activity activity;
    /**
     * The key that the cached activity was loaded for; null means nothing has been resolved yet.
     */
    private Long activity__resolvedKey;

    public TripActivity() {
    }

    public TripActivity(Long guid) {
        this.guid = guid;
    }

    public TripActivity(Long guid, Integer sortIndex, Long tripActivityTrip, Long tripActivityActivity) {
        this.guid = guid;
        this.sortIndex = sortIndex;
        this.tripActivityTrip = tripActivityTrip;
        this.tripActivityActivity = tripActivityActivity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTripActivityDao() : null;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Long getTripActivityTrip() {
        return tripActivityTrip;
    }

    public void setTripActivityTrip(Long tripActivityTrip) {
        this.tripActivityTrip = tripActivityTrip;
    }

    public Long getTripActivityActivity() {
        return tripActivityActivity;
    }

    public void setTripActivityActivity(Long tripActivityActivity) {
        this.tripActivityActivity = tripActivityActivity;
    }

    /** To-one relationship, resolved on first access. */
    public Activity getActivity() {
        Long __key = this.tripActivityActivity;
        // Reloads when nothing is cached or the key has changed. For example, if the resolved key
        // is 5 and tripActivityActivity is later set to 7, then 7 is not equal to 5 and Activity 7
        // is loaded.
        if (activity__resolvedKey == null || !activity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            Activity activityNew = targetDao.load(__key);
            // The object and its key are stored together under the lock, so synchronized readers
            // never see an activity paired with another key.
            synchronized (this) {
                activity = activityNew;
            	activity__resolvedKey = __key;
            }
        }
        return activity;
    }

    public void setActivity(Activity activity) {
        synchronized (this) {
            this.activity = activity;
            // The foreign key and the resolved key are kept equal to the new object's guid, so the
            // next getActivity returns it without a query; null clears all three.
            tripActivityActivity = activity == null ? null : activity.getGuid();
            activity__resolvedKey = tripActivityActivity;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        if (attributeName.equals("sortIndex")) {
            sortIndex = (Integer) attributeValue;
        } else if (attributeName.equals("tripActivityTrip")) {
            tripActivityTrip = (Long) attributeValue;
        } else if (attributeName.equals("tripActivityActivity")) {
            // Changes the key without touching the cached Activity; the next getActivity sees the
            // mismatch and reloads.
            tripActivityActivity = (Long) attributeValue;
        } else {
            super.updateProperty(attributeName, attributeValue);
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        if (attributeName.equals("sortIndex")) {
            return sortIndex;
        } else if (attributeName.equals("tripActivityTrip")) {
            return tripActivityTrip;
        } else if (attributeName.equals("tripActivityActivity")) {
            return tripActivityActivity;
        } else {
            return super.getProperty(attributeName);
        }
    }

}
