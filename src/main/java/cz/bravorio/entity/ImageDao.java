/*
 * Maps Image objects to rows of the SQLite table IMAGE, with GUID as the primary key. Each entry
 * in Properties has an ordinal, and the same ordinal fixes the column's place in CREATE TABLE, its
 * cursor column in readEntity and its bind index in bindValues (ordinal + 1). After an insert the
 * database row id is written back into the entity's guid. Two cached queries list the images of
 * one activity or one trip, ordered by SORT_INDEX ascending.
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
 * DAO for table "IMAGE".
*/
public class ImageDao extends AbstractDao<Image, Long> {

    /**
     * Table name as used in the SQL below.
     */
    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 must stay in step with the column order in createTable and with
         * readEntity and bindValues; only Guid is flagged as the primary key.
         */
        public final static Property FullPath = new Property(0, String.class, "fullPath", false, "FULL_PATH");
        public final static Property FullUrl = new Property(1, String.class, "fullUrl", false, "FULL_URL");
        public final static Property Guid = new Property(2, Long.class, "guid", true, "GUID");
        public final static Property SortIndex = new Property(3, Integer.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property ThumbnailPath = new Property(5, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(6, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property ImageActivity = new Property(8, Long.class, "imageActivity", false, "IMAGE_ACTIVITY");
        public final static Property ImageTrip = new Property(9, Long.class, "imageTrip", false, "IMAGE_TRIP");
    };

    /**
     * Built on first use and then reused with a new parameter; building is guarded by
     * synchronized(this).
     */
    private Query<Image> activity_ImagesQuery;
    private Query<Image> trip_ImagesQuery;

    public ImageDao(DaoConfig config) {
        super(config);
    }
    
    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias of the rowid, so the row id returned
        // by an insert is the GUID value; updateKeyAfterInsert depends on that.
        db.execSQL("CREATE TABLE " + constraint + "'IMAGE' (" + //
                "'FULL_PATH' TEXT," + // 0: fullPath
                "'FULL_URL' TEXT," + // 1: fullUrl
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 2: guid
                "'SORT_INDEX' INTEGER," + // 3: sortIndex
                "'TEXT' TEXT," + // 4: text
                "'THUMBNAIL_PATH' TEXT," + // 5: thumbnailPath
                "'THUMBNAIL_URL' TEXT," + // 6: thumbnailUrl
                "'TIMESTAMP' INTEGER," + // 7: timestamp
                "'IMAGE_ACTIVITY' INTEGER," + // 8: imageActivity
                "'IMAGE_TRIP' INTEGER);"); // 9: imageTrip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'IMAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Image entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so it goes in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(1, fullPath);
        }
 
        String fullUrl = entity.getFullUrl();
        if (fullUrl != null) {
            stmt.bindString(2, fullUrl);
        }
 
        // Bind indexes start at 1, so each column binds at its ordinal plus one; guid has ordinal
        // 2 and binds at 3.
        Long guid = entity.getGuid();
        if (guid != null) {
            stmt.bindLong(3, guid);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer is widened to long for binding and read back with getInt in readEntity.
            stmt.bindLong(4, sortIndex);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(6, thumbnailPath);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(7, thumbnailUrl);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Long imageActivity = entity.getImageActivity();
        if (imageActivity != null) {
            stmt.bindLong(9, imageActivity);
        }
 
        Long imageTrip = entity.getImageTrip();
        if (imageTrip != null) {
            stmt.bindLong(10, imageTrip);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 2; the offset lets the image columns start partway along
        // a wider cursor row. A NULL GUID gives a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Image readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so SQL NULL becomes Java null instead of 0 or an
        // empty string.
        Image entity = new Image( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fullPath
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullUrl
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // guid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnailPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnailUrl
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // imageActivity
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // imageTrip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Image entity, int offset) {
        // Overwrites every field of an existing object from the same columns, including the guid.
        entity.setFullPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGuid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnailPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setImageActivity(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setImageTrip(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Image entity, long rowId) {
        // Stores the new row id as the guid; for example, inserting with a null guid and getting
        // row id 5 leaves the entity's guid at 5.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Image entity) {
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
        // Returning true lets the base DAO update and refresh Image rows.
        return true;
    }
    
    /** Internal query to resolve the images of an Activity. */
    public List<Image> _queryActivity_Images(Long imageActivity) {
        // The lock stops two threads from building the query at the same time. eq(null) only
        // reserves the condition's parameter slot, which setParameter(0, ...) fills on each call.
        synchronized (this) {
            if (activity_ImagesQuery == null) {
                QueryBuilder<Image> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ImageActivity.eq(null));
                queryBuilder.orderRaw("SORT_INDEX ASC");
                activity_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not affect other threads using the cached query.
        Query<Image> query = activity_ImagesQuery.forCurrentThread();
        query.setParameter(0, imageActivity);
        return query.list();
    }

    /** Internal query to resolve the images of a Trip. */
    public List<Image> _queryTrip_Images(Long imageTrip) {
        // Same lazy, locked build as the activity query, filtered on IMAGE_TRIP instead.
        synchronized (this) {
            if (trip_ImagesQuery == null) {
                QueryBuilder<Image> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ImageTrip.eq(null));
                queryBuilder.orderRaw("SORT_INDEX ASC");
                trip_ImagesQuery = queryBuilder.build();
            }
        }
        // Fills parameter slot 0 with the trip guid on a per-thread instance and returns the
        // matches ordered by SORT_INDEX.
        Query<Image> query = trip_ImagesQuery.forCurrentThread();
        query.setParameter(0, imageTrip);
        return query.list();
    }

}
