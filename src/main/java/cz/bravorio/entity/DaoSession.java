/*
 * Builds one greenDAO session over an SQLite database that holds a DAO for each of eight entity
 * types. The constructor takes each DAO's shared config from the supplied map and clones it. It
 * gives each clone its own identity scope of the requested type, then builds the DAO over it and
 * registers it under its entity class. clear() empties those eight identity scopes, and the
 * getters return the DAO instances built once per session.
 */
package cz.bravorio.entity;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** Master of DAO: knows all DAOs. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each owns the identity scope that clear() empties.
     */
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig placeDaoConfig;
    private final DaoConfig imageDaoConfig;
    private final DaoConfig tripActivityDaoConfig;
    private final DaoConfig activityDaoConfig;
    private final DaoConfig promoterDaoConfig;
    private final DaoConfig tripDaoConfig;

    private final SettingsDao settingsDao;
    private final NoticeDao noticeDao;
    private final PlaceDao placeDao;
    private final ImageDao imageDao;
    private final TripActivityDao tripActivityDao;
    private final ActivityDao activityDao;
    private final PromoterDao promoterDao;
    private final TripDao tripDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of on the map's shared config; a map missing this DAO class makes get return null and
        // the clone call throw NullPointerException.
        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).clone();
        placeDaoConfig.initIdentityScope(type);

        imageDaoConfig = daoConfigMap.get(ImageDao.class).clone();
        imageDaoConfig.initIdentityScope(type);

        tripActivityDaoConfig = daoConfigMap.get(TripActivityDao.class).clone();
        tripActivityDaoConfig.initIdentityScope(type);

        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        activityDaoConfig.initIdentityScope(type);

        promoterDaoConfig = daoConfigMap.get(PromoterDao.class).clone();
        promoterDaoConfig.initIdentityScope(type);

        tripDaoConfig = daoConfigMap.get(TripDao.class).clone();
        tripDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each receives
        // this session as its owner.
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        placeDao = new PlaceDao(placeDaoConfig, this);
        imageDao = new ImageDao(imageDaoConfig, this);
        tripActivityDao = new TripActivityDao(tripActivityDaoConfig, this);
        activityDao = new ActivityDao(activityDaoConfig, this);
        promoterDao = new PromoterDao(promoterDaoConfig, this);
        tripDao = new TripDao(tripDaoConfig, this);

        // Registering maps each entity class to its DAO in the base session, so generic calls on
        // an entity object can find the DAO from the entity's class.
        registerDao(Settings.class, settingsDao);
        registerDao(Notice.class, noticeDao);
        registerDao(Place.class, placeDao);
        registerDao(Image.class, imageDao);
        registerDao(TripActivity.class, tripActivityDao);
        registerDao(Activity.class, activityDao);
        registerDao(Promoter.class, promoterDao);
        registerDao(Trip.class, tripDao);
    }
    
    /**
     * Drops the cached entity objects of all eight DAOs, so later loads build fresh objects from
     * the database instead of returning earlier instances.
     */
    public void clear() {
        settingsDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        placeDaoConfig.getIdentityScope().clear();
        imageDaoConfig.getIdentityScope().clear();
        tripActivityDaoConfig.getIdentityScope().clear();
        activityDaoConfig.getIdentityScope().clear();
        promoterDaoConfig.getIdentityScope().clear();
        tripDaoConfig.getIdentityScope().clear();
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public PlaceDao getPlaceDao() {
        return placeDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

    public TripActivityDao getTripActivityDao() {
        return tripActivityDao;
    }

    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public PromoterDao getPromoterDao() {
        return promoterDao;
    }

    public TripDao getTripDao() {
        return tripDao;
    }

}
