/*
 * Maps Trip objects to and from rows of the SQLite TRIP table for greenDAO. Properties fixes each
 * field's column position and name, and createTable declares the columns in that same order.
 * bindValues writes an entity into a statement using 1-based parameter positions, while readKey
 * and both readEntity methods read a cursor row back using 0-based positions counted from a
 * starting offset. GUID at position 8 is the primary key, and updateKeyAfterInsert copies the row
 * id from an insert back into the entity. When a DaoSession is supplied, attachEntity passes it on
 * to each entity it attaches.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
* DAO for table TRIP.
*/
public class TripDao extends AbstractDao<Trip, Long> {

    /**
     * The same name appears quoted inside the SQL of createTable and dropTable, so renaming the
     * table means changing all three places together.
     */
    public static final String TABLENAME = "TRIP";

    /**
     * Properties of entity Trip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 25) must equal the column's position in createTable and its offset in
         * readEntity; bindValues uses ordinal plus one because SQLiteStatement parameters start at
         * 1.
         */
        public final static Property ActivityCount = new Property(0, Short.class, "activityCount", false, "ACTIVITY_COUNT");
        public final static Property DetailTextPath = new Property(1, String.class, "detailTextPath", false, "DETAIL_TEXT_PATH");
        public final static Property DetailTextUrl = new Property(2, String.class, "detailTextUrl", false, "DETAIL_TEXT_URL");
        public final static Property Distance = new Property(3, Float.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(4, Float.class, "duration", false, "DURATION");
        public final static Property FeeText = new Property(5, String.class, "feeText", false, "FEE_TEXT");
        public final static Property GpxPath = new Property(6, String.class, "gpxPath", false, "GPX_PATH");
        public final static Property GpxUrl = new Property(7, String.class, "gpxUrl", false, "GPX_URL");
        /**
         * Guid is the only property flagged as the primary key, and its ordinal 8 is the column
         * readKey reads.
         */
        public final static Property Guid = new Property(8, Long.class, "guid", true, "GUID");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, with NULL kept for an absent
         * value.
         */
        public final static Property IsFavourite = new Property(9, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property IsMyTrip = new Property(10, Boolean.class, "isMyTrip", false, "IS_MY_TRIP");
        public final static Property IsOffline = new Property(11, Boolean.class, "isOffline", false, "IS_OFFLINE");
        public final static Property MainCity = new Property(12, String.class, "mainCity", false, "MAIN_CITY");
        public final static Property MainLatitude = new Property(13, Float.class, "mainLatitude", false, "MAIN_LATITUDE");
        public final static Property MainLongitude = new Property(14, Float.class, "mainLongitude", false, "MAIN_LONGITUDE");
        public final static Property MapPath = new Property(15, String.class, "mapPath", false, "MAP_PATH");
        public final static Property MapUrl = new Property(16, String.class, "mapUrl", false, "MAP_URL");
        public final static Property Name = new Property(17, String.class, "name", false, "NAME");
        public final static Property OnlineUrl = new Property(18, String.class, "onlineUrl", false, "ONLINE_URL");
        public final static Property Perex = new Property(19, String.class, "perex", false, "PEREX");
        public final static Property PlaceName = new Property(20, String.class, "placeName", false, "PLACE_NAME");
        public final static Property ThumbnailPath = new Property(21, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(22, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Timestamp = new Property(23, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(24, Short.class, "type", false, "TYPE");
        /**
         * Priority is the last column, so it sits at ordinal 25 and is bound at parameter 26.
         */
        public final static Property Priority = new Property(25, Integer.class, "priority", false, "PRIORITY");
    };

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then hands null
     * to every entity.
     */
    private DaoSession daoSession;


    /**
     * The session field is left null here, so attached entities receive no session.
     */
    public TripDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is stored in this class as well as in the superclass because attachEntity needs
     * it.
     */
    public TripDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running the statement on a database that already has TRIP does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the positions that readEntity reads and bindValues binds.
        // Because GUID is declared INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid, so
        // an insert with a NULL GUID gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "'TRIP' (" + //
                "'ACTIVITY_COUNT' INTEGER," + // 0: activityCount
                "'DETAIL_TEXT_PATH' TEXT," + // 1: detailTextPath
                "'DETAIL_TEXT_URL' TEXT," + // 2: detailTextUrl
                "'DISTANCE' REAL," + // 3: distance
                "'DURATION' REAL," + // 4: duration
                "'FEE_TEXT' TEXT," + // 5: feeText
                "'GPX_PATH' TEXT," + // 6: gpxPath
                "'GPX_URL' TEXT," + // 7: gpxUrl
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 8: guid
                "'IS_FAVOURITE' INTEGER," + // 9: isFavourite
                "'IS_MY_TRIP' INTEGER," + // 10: isMyTrip
                "'IS_OFFLINE' INTEGER," + // 11: isOffline
                "'MAIN_CITY' TEXT," + // 12: mainCity
                "'MAIN_LATITUDE' REAL," + // 13: mainLatitude
                "'MAIN_LONGITUDE' REAL," + // 14: mainLongitude
                "'MAP_PATH' TEXT," + // 15: mapPath
                "'MAP_URL' TEXT," + // 16: mapUrl
                "'NAME' TEXT," + // 17: name
                "'ONLINE_URL' TEXT," + // 18: onlineUrl
                "'PEREX' TEXT," + // 19: perex
                "'PLACE_NAME' TEXT," + // 20: placeName
                "'THUMBNAIL_PATH' TEXT," + // 21: thumbnailPath
                "'THUMBNAIL_URL' TEXT," + // 22: thumbnailUrl
                "'TIMESTAMP' INTEGER," + // 23: timestamp
                "'TYPE' INTEGER," + // 24: type
                "'PRIORITY' INTEGER);"); // 25: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRIP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trip entity) {
        // Null fields below are skipped rather than bound. Clearing first resets every parameter
        // to NULL, so a statement that is reused cannot keep a value from the previous entity at a
        // skipped position.
        stmt.clearBindings();
 
        // The Short is unboxed and widened to long for bindLong. Position 1 is ordinal 0 plus one.
        Short activityCount = entity.getActivityCount();
        if (activityCount != null) {
            stmt.bindLong(1, activityCount);
        }
 
        String detailTextPath = entity.getDetailTextPath();
        if (detailTextPath != null) {
            stmt.bindString(2, detailTextPath);
        }
 
        String detailTextUrl = entity.getDetailTextUrl();
        if (detailTextUrl != null) {
            stmt.bindString(3, detailTextUrl);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float is widened to double for the REAL column. For example, 12.5f is stored
            // exactly as 12.5, but 0.1f widens to 0.10000000149011612.
            stmt.bindDouble(4, distance);
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            stmt.bindDouble(5, duration);
        }
 
        String feeText = entity.getFeeText();
        if (feeText != null) {
            stmt.bindString(6, feeText);
        }
 
        String gpxPath = entity.getGpxPath();
        if (gpxPath != null) {
            stmt.bindString(7, gpxPath);
        }
 
        String gpxUrl = entity.getGpxUrl();
        if (gpxUrl != null) {
            stmt.bindString(8, gpxUrl);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // A null guid leaves the primary key NULL, so SQLite assigns the rowid and
            // updateKeyAfterInsert copies it back to the entity.
            stmt.bindLong(9, guid);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            // True is bound as 1 and false as 0. Null is left unbound, so the three states stay
            // distinct when the row is read back.
            stmt.bindLong(10, isFavourite ? 1L: 0L);
        }
 
        Boolean isMyTrip = entity.getIsMyTrip();
        if (isMyTrip != null) {
            stmt.bindLong(11, isMyTrip ? 1L: 0L);
        }
 
        Boolean isOffline = entity.getIsOffline();
        if (isOffline != null) {
            stmt.bindLong(12, isOffline ? 1L: 0L);
        }
 
        String mainCity = entity.getMainCity();
        if (mainCity != null) {
            stmt.bindString(13, mainCity);
        }
 
        Float mainLatitude = entity.getMainLatitude();
        if (mainLatitude != null) {
            stmt.bindDouble(14, mainLatitude);
        }
 
        Float mainLongitude = entity.getMainLongitude();
        if (mainLongitude != null) {
            stmt.bindDouble(15, mainLongitude);
        }
 
        String mapPath = entity.getMapPath();
        if (mapPath != null) {
            stmt.bindString(16, mapPath);
        }
 
        String mapUrl = entity.getMapUrl();
        if (mapUrl != null) {
            stmt.bindString(17, mapUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(18, name);
        }
 
        String onlineUrl = entity.getOnlineUrl();
        if (onlineUrl != null) {
            stmt.bindString(19, onlineUrl);
        }
 
        String perex = entity.getPerex();
        if (perex != null) {
            stmt.bindString(20, perex);
        }
 
        String placeName = entity.getPlaceName();
        if (placeName != null) {
            stmt.bindString(21, placeName);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(22, thumbnailPath);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(23, thumbnailUrl);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // The timestamp is bound as a full 64-bit long with no narrowing.
            stmt.bindLong(24, timestamp);
        }
 
        Short type = entity.getType();
        if (type != null) {
            stmt.bindLong(25, type);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Priority is the final parameter, 26, which matches the last column in createTable.
            stmt.bindLong(26, priority);
        }
    }

    @Override
    protected void attachEntity(Trip entity) {
        // The superclass attach runs before the session is handed over.
        super.attachEntity(entity);
        // The entity receives whatever session this DAO holds, which is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose TRIP columns start later. For
        // example, with offset 5 the GUID is read from cursor column 13. A NULL column yields a
        // null key rather than 0.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public Trip readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow Trip's constructor parameter order, which here
        // matches the column order. Each column is tested with isNull first, so a NULL stays null
        // instead of becoming whatever the numeric getter returns. Boolean columns treat any
        // nonzero value as true, so a stored 2 reads as true.
        Trip entity = new Trip( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0), // activityCount
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detailTextPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailTextUrl
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // feeText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gpxPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gpxUrl
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // guid
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFavourite
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isMyTrip
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isOffline
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mainCity
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // mainLatitude
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // mainLongitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mapPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mapUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // onlineUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // perex
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // placeName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // thumbnailPath
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // thumbnailUrl
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // timestamp
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24), // type
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // priority
        );
        // A new instance is returned on each call. The overload below refills an existing instance
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trip entity, int offset) {
        // This overload overwrites every field of an existing instance in place from the same
        // offsets. A NULL column sets the field to null rather than leaving its old value.
        entity.setActivityCount(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0));
        entity.setDetailTextPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetailTextUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistance(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setFeeText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGpxPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGpxUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The key is also overwritten from the row, so refreshing from a different row changes the
        // entity's identity.
        entity.setGuid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Any nonzero value reads as true, so 1 and 5 both give true and 0 gives false.
        entity.setIsFavourite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsMyTrip(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsOffline(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMainCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMainLatitude(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setMainLongitude(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setMapPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMapUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOnlineUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPerex(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPlaceName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setThumbnailPath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setThumbnailUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTimestamp(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24));
        // Priority is read with getInt to match its Integer type, while activityCount and type use
        // getShort.
        entity.setPriority(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trip entity, long rowId) {
        // Because GUID aliases the rowid, the rowId returned by an insert equals the stored GUID.
        // For example, inserting with a null guid that SQLite assigns 42 sets the entity's guid to
        // 42. When a guid was supplied, this writes the same value back.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Trip entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Trip is reported as updatable, which fits the in-place readEntity overload and the
        // setters it uses.
        return true;
    }
    
}
