/*
 * Maps Place entities to the SQLite table PLACE through greenDAO's AbstractDao, keyed by the Long
 * guid. createTable fixes twelve columns in an order that four places follow: the Properties
 * ordinals, the 1-based parameter indexes in bindValues, the cursor offsets in both readEntity
 * methods and the Place constructor's parameters. These must change together. On insert the base
 * class binds values with bindValues, and updateKeyAfterInsert copies the generated row id back
 * into guid. On load it uses readKey and readEntity. _queryActivity_ActivityPlaces builds one
 * shared query on first use that lists the places with a given placeActivity, ordered by sort
 * index.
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

import java.util.List;

/**
 * DAO for table PLACE.
*/
public class PlaceDao extends AbstractDao<Place, Long> {

    /**
     * Same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "PLACE";

    /**
     * Properties of entity Place.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable. Guid is the only entry flagged
         * as primary key.
         */
        public final static Property City = new Property(0, String.class, "city", false, "CITY");
        public final static Property Guid = new Property(1, Long.class, "guid", true, "GUID");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property MapPath = new Property(4, String.class, "mapPath", false, "MAP_PATH");
        public final static Property MapUrl = new Property(5, String.class, "mapUrl", false, "MAP_URL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property OpeningHoursHtml = new Property(7, String.class, "openingHoursHtml", false, "OPENING_HOURS_HTML");
        public final static Property SortIndex = new Property(8, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Street = new Property(9, String.class, "street", false, "STREET");
        /**
         * Place declares no timestamp field of its own; this column is read and written through
         * the inherited getTimestamp and setTimestamp.
         */
        public final static Property Timestamp = new Property(10, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property PlaceActivity = new Property(11, Long.class, "placeActivity", false, "PLACE_ACTIVITY");
    };

    /**
     * Built once by _queryActivity_ActivityPlaces on its first call and reused after that.
     */
    private Query<Place> activity_ActivityPlacesQuery;

    public PlaceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao; this class keeps no reference of its own to it.
     */
    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false, execSQL fails when
        // PLACE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GUID declared as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so a row inserted
        // with a null guid gets a generated key, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'PLACE' (" +
                "'CITY' TEXT," + // 0: city
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 1: guid
                "'LATITUDE' REAL," + // 2: latitude
                "'LONGITUDE' REAL," + // 3: longitude
                "'MAP_PATH' TEXT," + // 4: mapPath
                "'MAP_URL' TEXT," + // 5: mapUrl
                "'NAME' TEXT," + // 6: name
                "'OPENING_HOURS_HTML' TEXT," + // 7: openingHoursHtml
                "'SORT_INDEX' INTEGER," + // 8: sortIndex
                "'STREET' TEXT," + // 9: street
                "'TIMESTAMP' INTEGER," + // 10: timestamp
                "'PLACE_ACTIVITY' INTEGER);"); // 11: placeActivity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every stored place. With ifExists false the statement fails when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLACE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Place entity) {
        // Clearing first means a null field leaves its parameter unbound and stored as NULL,
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        String city = entity.getCity();
        if (city != null) {
            // Parameter indexes are 1-based, so each is the Property ordinal plus one: city
            // (ordinal 0) binds at 1 and placeActivity (ordinal 11) binds at 12.
            stmt.bindString(1, city);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(2, guid);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // A float widens to double exactly, and readEntity narrows the value back with
            // getFloat, so for example 50.08f comes back as the same float.
            stmt.bindDouble(3, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        String mapPath = entity.getMapPath();
        if (mapPath != null) {
            stmt.bindString(5, mapPath);
        }
 
        String mapUrl = entity.getMapUrl();
        if (mapUrl != null) {
            stmt.bindString(6, mapUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String openingHoursHtml = entity.getOpeningHoursHtml();
        if (openingHoursHtml != null) {
            stmt.bindString(8, openingHoursHtml);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer binds as a long, and readEntity reads it back with getInt.
            stmt.bindLong(9, sortIndex);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(10, street);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(11, timestamp);
        }
 
        Long placeActivity = entity.getPlaceActivity();
        if (placeActivity != null) {
            stmt.bindLong(12, placeActivity);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 1 rather than offset + 0 because city is the first column. offset
        // shifts every index when the Place columns do not start at the cursor's first column.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Place readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive cursor getters cannot
        // represent NULL, and without the check a missing value would turn into a real number.
        Place entity = new Place(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mapPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mapUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // openingHoursHtml
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortIndex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // street
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // timestamp
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // placeActivity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        // Fills an existing instance using the same offsets as the constructor form. Every field
        // is overwritten, including guid and timestamp, so a NULL column clears the matching
        // field.
        entity.setCity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setMapPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMapUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOpeningHoursHtml(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStreet(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPlaceActivity(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Place entity, long rowId) {
        // Because GUID aliases the rowid, the row id is the stored key. For example, with keys 1
        // to 7 present, an insert with a null guid typically receives 8, which is then set on the
        // entity.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Place entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update operations on Place rows.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of Activity to its places. */
    public List<Place> _queryActivity_ActivityPlaces(Long placeActivity) {
        // Only the one-time build runs inside the lock; later calls go straight to
        // forCurrentThread.
        synchronized (this) {
            if (activity_ActivityPlacesQuery == null) {
                QueryBuilder<Place> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0 so the built query can be reused for any
                // placeActivity. The actual value is supplied through setParameter.
                queryBuilder.where(Properties.PlaceActivity.eq(null));
                // Raw SQL, so the column name must stay in step with SORT_INDEX in createTable.
                queryBuilder.orderRaw("SORT_INDEX ASC");
                activity_ActivityPlacesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter on
        // one thread does not change the value another thread is using.
        Query<Place> query = activity_ActivityPlacesQuery.forCurrentThread();
        query.setParameter(0, placeActivity);
        // Loads a new list on each call; an activity with no matching places yields an empty list.
        return query.list();
    }

}
