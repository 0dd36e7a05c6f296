/*
 * Maps TripActivity entities to the TRIP_ACTIVITY table: it creates and drops the table, binds
 * entity fields to statement parameters, rebuilds entities from cursor rows and attaches the
 * session to each loaded entity. Deep loading joins ACTIVITY in one query, so each TripActivity
 * comes back with its Activity already set. A cached, per-thread query serves Trip's list of
 * activity links, ordered by sort index. Column positions are fixed by the Properties ordinals,
 * and bindValues, readKey and both readEntity overloads all rely on that order.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table TRIP_ACTIVITY.
 */
public class TripActivityDao extends AbstractDao<TripActivity, Long> {

    public static final String TABLENAME = "TRIP_ACTIVITY";

    /**
     * Properties of entity TripActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's cursor offset, and statement parameters use ordinal + 1; the
         * true flag marks GUID as the primary key.
         */
        public final static Property Guid = new Property(0, Long.class, "guid", true, "GUID");
        public final static Property SortIndex = new Property(1, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property TripActivityTrip = new Property(2, Long.class, "tripActivityTrip", false, "TRIP_ACTIVITY_TRIP");
        public final static Property TripActivityActivity = new Property(3, Long.class, "tripActivityActivity", false, "TRIP_ACTIVITY_ACTIVITY");
    };

    private DaoSession daoSession;

    /**
     * Built once on first use and then reused by every deep query.
     */
    private String selectDeep;

    /**
     * Uses daoSession, so deep loading works only on a DAO made with the two-argument constructor.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // TripActivity columns come first and Activity columns follow, so the Activity columns
            // start at offset getAllColumns().length, which is 4 here.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getActivityDao().getAllColumns());
            builder.append(" FROM TRIP_ACTIVITY T");
            // A LEFT JOIN keeps links whose activity row is missing; their Activity columns come
            // back as NULL.
            builder.append(" LEFT JOIN ACTIVITY T0 ON T.'TRIP_ACTIVITY_ACTIVITY'=T0.'GUID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected TripActivity loadCurrentDeep(Cursor cursor, boolean lock) {
        TripActivity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Activity activity = loadCurrentOther(daoSession.getActivityDao(), cursor, offset);
        // setActivity also sets the foreign key and resolved key, so the entity's first
        // getActivity call does not query again.
        entity.setActivity(activity);

        return entity;    
    }

    public TripActivity loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument for the WHERE clause built from the
        // primary-key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TripActivity objects. */
    public List<TripActivity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TripActivity> list = new ArrayList<TripActivity>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the scope lock is already held above; an empty cursor
                    // skips the lock and returns an empty list.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TripActivity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TripActivity> queryDeep(String where, String... selectionArg) {
        // getSelectDeep ends with a space, so where is appended directly and must supply its own
        // keyword, for example "WHERE T.SORT_INDEX > ?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    public TripActivityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session that attachEntity and deep loading depend on.
     */
    public TripActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a GUID INTEGER PRIMARY KEY column aliases the rowid, which is why
        // updateKeyAfterInsert can copy rowId into guid.
        db.execSQL("CREATE TABLE " + constraint + "'TRIP_ACTIVITY' (" + //
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 0: guid
                "'SORT_INDEX' INTEGER," + // 1: sortIndex
                "'TRIP_ACTIVITY_TRIP' INTEGER," + // 2: tripActivityTrip
                "'TRIP_ACTIVITY_ACTIVITY' INTEGER);"); // 3: tripActivityActivity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRIP_ACTIVITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripActivity entity) {
        // Statements are reused, so without clearing, a null field would keep the previous
        // entity's value; unbound parameters are written as NULL.
        stmt.clearBindings();
 
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(1, guid);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer is widened to long, since SQLite binds all integers through bindLong.
            stmt.bindLong(2, sortIndex);
        }
 
        Long tripActivityTrip = entity.getTripActivityTrip();
        if (tripActivityTrip != null) {
            stmt.bindLong(3, tripActivityTrip);
        }
 
        Long tripActivityActivity = entity.getTripActivityActivity();
        if (tripActivityActivity != null) {
            stmt.bindLong(4, tripActivityActivity);
        }
    }

    @Override
    protected void attachEntity(TripActivity entity) {
        super.attachEntity(entity);
        // Gives each loaded or inserted entity the session it needs for getActivity, delete,
        // update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the guid, so the identity scope can be checked before the
        // full row is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TripActivity readEntity(Cursor cursor, int offset) {
        TripActivity entity = new TripActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sortIndex
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tripActivityTrip
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // tripActivityActivity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripActivity entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTripActivityTrip(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTripActivityActivity(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripActivity entity, long rowId) {
        // The row id assigned by SQLite becomes the entity's guid, overwriting any null guid it
        // was inserted with.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TripActivity entity) {
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

        /** Internal query to resolve the "tripTripActivities" to-many relationship of Trip. */
        public List<TripActivity> _queryTrip_TripTripActivities(Long tripActivityTrip) {
            synchronized (this) {
                // Built once under the DAO's lock, with eq(null) as a placeholder parameter that
                // each call replaces.
                if (trip_TripTripActivitiesQuery == null) {
                    QueryBuilder<TripActivity> queryBuilder = queryBuilder();
                    queryBuilder.where(Properties.TripActivityTrip.eq(null));
                    queryBuilder.orderRaw("SORT_INDEX ASC");
                    trip_TripTripActivitiesQuery = queryBuilder.build();
                }
            }
            // forCurrentThread returns a per-thread copy, so setting the parameter on one thread
            // does not affect a query running on another.
            Query<TripActivity> query = trip_TripTripActivitiesQuery.forCurrentThread();
            query.setParameter(0, tripActivityTrip);
            return query.list();
        }
        private Query<TripActivity> trip_TripTripActivitiesQuery;

}
