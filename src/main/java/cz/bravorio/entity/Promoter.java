package cz.bravorio.entity;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.taltevik.SyncObject;

/**
 * Entity for one row of the PROMOTER table; its activities are loaded lazily through the
 * DaoSession the entity is attached to.
 */
public class Promoter extends SyncObject {

    private String email;
    private String name;
    private String phone;
    private String web;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PromoterDao myDao;

    /**
     * Null until first loaded; the list stays cached until resetPromoterActivities() clears it.
     */
    private List<Activity> promoterActivities;

    public Promoter() {
    }

    public Promoter(Long guid) {
        // guid and timestamp are fields of SyncObject; this class sets them but does not declare
        // them.
        this.guid = guid;
    }

    /**
     * Argument order follows the column order used by PromoterDao.readEntity.
     */
    public Promoter(String email, Long guid, String name, String phone, Long timestamp, String web) {
        this.email = email;
        this.guid = guid;
        this.name = name;
        this.phone = phone;
        this.timestamp = timestamp;
        this.web = web;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete(), update() and refresh() then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPromoterDao() : null;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Activity> getPromoterActivities() {
        if (promoterActivities == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            // The query runs outside the lock. Two threads may both query; the first to store its
            // list wins and the other list is dropped.
            List<Activity> promoterActivitiesNew = targetDao._queryPromoter_PromoterActivities(guid);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread is not replaced.
                if(promoterActivities == null) {
                    promoterActivities = promoterActivitiesNew;
                }
            }
        }
        return promoterActivities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPromoterActivities() {
        promoterActivities = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
        // A name not listed here goes to SyncObject. A value that is not a String throws
        // ClassCastException, and a null name throws NullPointerException.
        if (attributeName.equals("email")) { email = (String) attributeValue; }
        else if (attributeName.equals("name")) { name = (String) attributeValue; }
        else if (attributeName.equals("phone")) { phone = (String) attributeValue; }
        else if (attributeName.equals("web")) { web = (String) attributeValue; }
        else {
            super.updateProperty(attributeName, attributeValue);
        }
    }

    @Override
    public Object getProperty(String attributeName) {
        if (attributeName.equals("email")) { return email; }
        else if (attributeName.equals("name")) { return name; }
        else if (attributeName.equals("phone")) { return phone; }
        else if (attributeName.equals("web")) { return web; }
        else if (attributeName.equals("promoterActivities")) { return getPromoterActivities(); }
        return super.getProperty(attributeName);
    }

}
