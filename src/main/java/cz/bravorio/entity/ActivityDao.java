/*
 * Maps Activity objects to rows of the ACTIVITY table and back, as a greenDAO AbstractDao keyed by
 * the GUID column. The column order is fixed once and reused everywhere: the Properties ordinals,
 * the column list in createTable, the 1-based statement indexes in bindValues and the cursor
 * offsets in readKey and both readEntity methods must all agree. On write, bindValues turns each
 * non-null field into a SQLite value, and on read the cursor values are turned back into objects,
 * with SQL NULL mapped to a null field. After an insert, the generated row id is written back into
 * the entity's guid. A lazily built, cached query serves the to-many lookup of activities by
 * promoter id.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "ACTIVITY".
*/
public class ActivityDao extends AbstractDao<Activity, Long> {

    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: createTable lists columns in this order,
         * bindValues binds at ordinal + 1 and readEntity reads at offset + ordinal. Inserting or
         * reordering a property means shifting all four places together.
         */
        public final static Property DateFrom = new Property(0, Date.class, "dateFrom", false, "DATE_FROM");
        public final static Property DateTo = new Property(1, Date.class, "dateTo", false, "DATE_TO");
        public final static Property DetailTextPath = new Property(2, String.class, "detailTextPath", false, "DETAIL_TEXT_PATH");
        public final static Property FeeFamily = new Property(3, Float.class, "feeFamily", false, "FEE_FAMILY");
        public final static Property FeeFull = new Property(4, Float.class, "feeFull", false, "FEE_FULL");
        public final static Property FeeHalf = new Property(5, Float.class, "feeHalf", false, "FEE_HALF");
        public final static Property FeeHtml = new Property(6, String.class, "feeHtml", false, "FEE_HTML");
        public final static Property FeeText = new Property(7, String.class, "feeText", false, "FEE_TEXT");
        /**
         * The only property flagged as the primary key; readKey and getKey use it, and
         * updateKeyAfterInsert fills it in.
         */
        public final static Property Guid = new Property(8, Long.class, "guid", true, "GUID");
        public final static Property IsAllWeather = new Property(9, Boolean.class, "isAllWeather", false, "IS_ALL_WEATHER");
        public final static Property IsBabyFriendly = new Property(10, Boolean.class, "isBabyFriendly", false, "IS_BABY_FRIENDLY");
        public final static Property IsFavourite = new Property(11, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property IsFeeFree = new Property(12, Boolean.class, "isFeeFree", false, "IS_FEE_FREE");
        public final static Property IsNonBarrier = new Property(13, Boolean.class, "isNonBarrier", false, "IS_NON_BARRIER");
        public final static Property IsOffline = new Property(14, Boolean.class, "isOffline", false, "IS_OFFLINE");
        public final static Property IsPetFriendly = new Property(15, Boolean.class, "isPetFriendly", false, "IS_PET_FRIENDLY");
        public final static Property IsVisited = new Property(16, Boolean.class, "isVisited", false, "IS_VISITED");
        public final static Property MainCity = new Property(17, String.class, "mainCity", false, "MAIN_CITY");
        public final static Property MainLatitude = new Property(18, Float.class, "mainLatitude", false, "MAIN_LATITUDE");
        public final static Property MainLongitude = new Property(19, Float.class, "mainLongitude", false, "MAIN_LONGITUDE");
        public final static Property Name = new Property(20, String.class, "name", false, "NAME");
        public final static Property OnlineUrl = new Property(21, String.class, "onlineUrl", false, "ONLINE_URL");
        public final static Property Perex = new Property(22, String.class, "perex", false, "PEREX");
        public final static Property ThumbnailPath = new Property(23, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(24, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Timestamp = new Property(25, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(26, Short.class, "type", false, "TYPE");
        public final static Property DateAddToVisited = new Property(27, Date.class, "dateAddToVisited", false, "DATE_ADD_TO_VISITED");
        public final static Property Priority = new Property(28, Integer.class, "priority", false, "PRIORITY");
        /**
         * Stores a promoter id as a plain long, with no foreign-key constraint in the table. It is
         * the column that _queryPromoter_PromoterActivities filters on.
         */
        public final static Property ActivityPromoter = new Property(29, Long.class, "activityPromoter", false, "ACTIVITY_PROMOTER");
    };

    /**
     * Built on first use and then reused; guarded by synchronizing on this DAO.
     */
    private Query<Activity> promoter_PromoterActivitiesQuery;
    /**
     * Stays null when the single-argument constructor is used, so attachEntity would then hand a
     * null session to entities.
     */
    private DaoSession daoSession;


    public ActivityDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS 'ACTIVITY'
        // (...)", so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and booleans are declared INTEGER and fees and coordinates REAL, matching how
        // bindValues encodes them. GUID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so a
        // row inserted with a NULL guid gets an id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITY' (" + //
                "'DATE_FROM' INTEGER," + // 0: dateFrom
                "'DATE_TO' INTEGER," + // 1: dateTo
                "'DETAIL_TEXT_PATH' TEXT," + // 2: detailTextPath
                "'FEE_FAMILY' REAL," + // 3: feeFamily
                "'FEE_FULL' REAL," + // 4: feeFull
                "'FEE_HALF' REAL," + // 5: feeHalf
                "'FEE_HTML' TEXT," + // 6: feeHtml
                "'FEE_TEXT' TEXT," + // 7: feeText
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 8: guid
                "'IS_ALL_WEATHER' INTEGER," + // 9: isAllWeather
                "'IS_BABY_FRIENDLY' INTEGER," + // 10: isBabyFriendly
                "'IS_FAVOURITE' INTEGER," + // 11: isFavourite
                "'IS_FEE_FREE' INTEGER," + // 12: isFeeFree
                "'IS_NON_BARRIER' INTEGER," + // 13: isNonBarrier
                "'IS_OFFLINE' INTEGER," + // 14: isOffline
                "'IS_PET_FRIENDLY' INTEGER," + // 15: isPetFriendly
                "'IS_VISITED' INTEGER," + // 16: isVisited
                "'MAIN_CITY' TEXT," + // 17: mainCity
                "'MAIN_LATITUDE' REAL," + // 18: mainLatitude
                "'MAIN_LONGITUDE' REAL," + // 19: mainLongitude
                "'NAME' TEXT," + // 20: name
                "'ONLINE_URL' TEXT," + // 21: onlineUrl
                "'PEREX' TEXT," + // 22: perex
                "'THUMBNAIL_PATH' TEXT," + // 23: thumbnailPath
                "'THUMBNAIL_URL' TEXT," + // 24: thumbnailUrl
                "'TIMESTAMP' INTEGER," + // 25: timestamp
                "'TYPE' INTEGER," + // 26: type
                "'DATE_ADD_TO_VISITED' INTEGER," + // 27: dateAddToVisited
                "'PRIORITY' INTEGER," + // 28: priority
                "'ACTIVITY_PROMOTER' INTEGER);"); // 29: activityPromoter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises a SQL error instead of passing
        // silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Activity entity) {
        // The statement may be reused across entities, and a null field below is skipped rather
        // than bound. Clearing first makes every skipped parameter NULL, so a value from the
        // previous entity cannot carry over into this row.
        stmt.clearBindings();
 
        java.util.Date dateFrom = entity.getDateFrom();
        if (dateFrom != null) {
            // Dates are stored as epoch milliseconds from getTime(); readEntity rebuilds them with
            // new Date(long).
            stmt.bindLong(1, dateFrom.getTime());
        }
 
        java.util.Date dateTo = entity.getDateTo();
        if (dateTo != null) {
            stmt.bindLong(2, dateTo.getTime());
        }
 
        String detailTextPath = entity.getDetailTextPath();
        if (detailTextPath != null) {
            stmt.bindString(3, detailTextPath);
        }
 
        Float feeFamily = entity.getFeeFamily();
        if (feeFamily != null) {
            // The Float is widened to double for binding and narrowed back with getFloat when
            // read, so the float value survives the round trip.
            stmt.bindDouble(4, feeFamily);
        }
 
        Float feeFull = entity.getFeeFull();
        if (feeFull != null) {
            stmt.bindDouble(5, feeFull);
        }
 
        Float feeHalf = entity.getFeeHalf();
        if (feeHalf != null) {
            stmt.bindDouble(6, feeHalf);
        }
 
        String feeHtml = entity.getFeeHtml();
        if (feeHtml != null) {
            stmt.bindString(7, feeHtml);
        }
 
        String feeText = entity.getFeeText();
        if (feeText != null) {
            stmt.bindString(8, feeText);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // A null guid is left unbound, and therefore NULL, which lets SQLite choose the key on
            // insert; updateKeyAfterInsert then copies it back.
            stmt.bindLong(9, guid);
        }
 
        Boolean isAllWeather = entity.getIsAllWeather();
        if (isAllWeather != null) {
            // Booleans are encoded as 1 or 0. readEntity treats any non-zero value as true, and a
            // null Boolean stays SQL NULL rather than becoming false.
            stmt.bindLong(10, isAllWeather ? 1L: 0L);
        }
 
        Boolean isBabyFriendly = entity.getIsBabyFriendly();
        if (isBabyFriendly != null) {
            stmt.bindLong(11, isBabyFriendly ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(12, isFavourite ? 1L: 0L);
        }
 
        Boolean isFeeFree = entity.getIsFeeFree();
        if (isFeeFree != null) {
            stmt.bindLong(13, isFeeFree ? 1L: 0L);
        }
 
        Boolean isNonBarrier = entity.getIsNonBarrier();
        if (isNonBarrier != null) {
            stmt.bindLong(14, isNonBarrier ? 1L: 0L);
        }
 
        Boolean isOffline = entity.getIsOffline();
        if (isOffline != null) {
            stmt.bindLong(15, isOffline ? 1L: 0L);
        }
 
        Boolean isPetFriendly = entity.getIsPetFriendly();
        if (isPetFriendly != null) {
            stmt.bindLong(16, isPetFriendly ? 1L: 0L);
        }
 
        Boolean isVisited = entity.getIsVisited();
        if (isVisited != null) {
            stmt.bindLong(17, isVisited ? 1L: 0L);
        }
 
        String mainCity = entity.getMainCity();
        if (mainCity != null) {
            stmt.bindString(18, mainCity);
        }
 
        Float mainLatitude = entity.getMainLatitude();
        if (mainLatitude != null) {
            stmt.bindDouble(19, mainLatitude);
        }
 
        Float mainLongitude = entity.getMainLongitude();
        if (mainLongitude != null) {
            stmt.bindDouble(20, mainLongitude);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(21, name);
        }
 
        String onlineUrl = entity.getOnlineUrl();
        if (onlineUrl != null) {
            stmt.bindString(22, onlineUrl);
        }
 
        String perex = entity.getPerex();
        if (perex != null) {
            stmt.bindString(23, perex);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(24, thumbnailPath);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(25, thumbnailUrl);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(26, timestamp);
        }
 
        Short type = entity.getType();
        if (type != null) {
            // The Short type code is widened to long and read back with getShort.
            stmt.bindLong(27, type);
        }
 
        java.util.Date dateAddToVisited = entity.getDateAddToVisited();
        if (dateAddToVisited != null) {
            stmt.bindLong(28, dateAddToVisited.getTime());
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(29, priority);
        }
 
        Long activityPromoter = entity.getActivityPromoter();
        if (activityPromoter != null) {
            // This is the last parameter, index 30, one above the highest ordinal of 29.
            stmt.bindLong(30, activityPromoter);
        }
    }

    @Override
    protected void attachEntity(Activity entity) {
        // The base class registers the entity first; the session is then handed to the entity so
        // it can reach other DAOs for its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 8 is the GUID column's ordinal. The offset is added because the cursor may hold
        // other columns before this entity's own, as in joins.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, so this relies on the Activity constructor taking
        // its parameters in exactly the column order. Each isNull check keeps SQL NULL as a null
        // field instead of 0, false or an epoch-zero Date.
        Activity entity = new Activity( //
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // dateFrom
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dateTo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailTextPath
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // feeFamily
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // feeFull
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // feeHalf
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // feeHtml
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // feeText
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // guid
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isAllWeather
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isBabyFriendly
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isFavourite
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isFeeFree
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isNonBarrier
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isOffline
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isPetFriendly
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isVisited
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mainCity
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // mainLatitude
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // mainLongitude
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // onlineUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // perex
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // thumbnailPath
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // thumbnailUrl
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // timestamp
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26), // type
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)), // dateAddToVisited
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // priority
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // activityPromoter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        // Refreshes an existing instance in place rather than creating a new one. Every field is
        // overwritten, including with null, so no stale value survives a reload.
        entity.setDateFrom(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setDateTo(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDetailTextPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFeeFamily(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setFeeFull(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setFeeHalf(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setFeeHtml(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeeText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGuid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsAllWeather(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsBabyFriendly(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsFavourite(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsFeeFree(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsNonBarrier(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsOffline(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsPetFriendly(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsVisited(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setMainCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMainLatitude(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setMainLongitude(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOnlineUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPerex(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setThumbnailPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setThumbnailUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTimestamp(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setType(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26));
        entity.setDateAddToVisited(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
        entity.setPriority(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setActivityPromoter(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Activity entity, long rowId) {
        // Because GUID aliases the rowid, the rowid returned by the insert is the key. For
        // example, inserting an Activity with a null guid that lands as row 42 leaves
        // entity.getGuid() == 42.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Activity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations and readEntity-into-existing-object
        // refresh instances of this entity.
        return true;
    }
    
    /** Internal query to resolve the "promoterActivities" to-many relationship of Promoter. */
    public List<Activity> _queryPromoter_PromoterActivities(Long activityPromoter) {
        // The lock only covers building the shared query, so concurrent first calls create it
        // once.
        synchronized (this) {
            if (promoter_PromoterActivitiesQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which is replaced on every
                // call by setParameter below.
                queryBuilder.where(Properties.ActivityPromoter.eq(null));
                promoter_PromoterActivitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance of the cached query, so setting the
        // parameter here does not disturb a call running on another thread.
        Query<Activity> query = promoter_PromoterActivitiesQuery.forCurrentThread();
        query.setParameter(0, activityPromoter);
        // For example, activityPromoter 7 returns every Activity whose ACTIVITY_PROMOTER column
        // equals 7, or an empty list if there are none.
        return query.list();
    }

}
