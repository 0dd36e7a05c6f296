/*
 * Maps Settings entities to and from the SETTINGS table for greenDAO's AbstractDao, with the same
 * bind-and-read scheme by column ordinal. bindValues writes each field at its ordinal plus one,
 * and readKey and both readEntity methods read fields back at offset plus ordinal. Here GUID has
 * ordinal 0. The notices date is the one converted field, stored as an INTEGER of milliseconds. No
 * session is kept or handed to entities, as this class has no attachEntity override.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SETTINGS.
*/
public class SettingsDao extends AbstractDao<Settings, Long> {

    /**
     * This is the same name that createTable and dropTable write out as a literal.
     */
    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Guid = new Property(0, Long.class, "guid", true, "GUID");
        /**
         * Declared as a Date property but stored in an INTEGER column; bindValues and the
         * readEntity methods convert it by epoch milliseconds.
         */
        public final static Property LastNoticesUpdateDate = new Property(1, java.util.Date.class, "lastNoticesUpdateDate", false, "LAST_NOTICES_UPDATE_DATE");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property UserEmail = new Property(3, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property UserThumbnailPath = new Property(6, String.class, "userThumbnailPath", false, "USER_THUMBNAIL_PATH");
        public final static Property UserThumbnailUrl = new Property(7, String.class, "userThumbnailUrl", false, "USER_THUMBNAIL_URL");
    };


    public SettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; unlike PromoterDao, this class keeps no field for
     * it.
     */
    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement gains IF NOT EXISTS, so creating an existing table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GUID is INTEGER PRIMARY KEY, which is the SQLite row id, so an insert without a GUID
        // gets one assigned and updateKeyAfterInsert copies it back.
        db.execSQL("CREATE TABLE " + constraint + "'SETTINGS' (" + //
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 0: guid
                "'LAST_NOTICES_UPDATE_DATE' INTEGER," + // 1: lastNoticesUpdateDate
                "'TIMESTAMP' INTEGER," + // 2: timestamp
                "'USER_EMAIL' TEXT," + // 3: userEmail
                "'USER_ID' TEXT," + // 4: userId
                "'USER_NAME' TEXT," + // 5: userName
                "'USER_THUMBNAIL_PATH' TEXT," + // 6: userThumbnailPath
                "'USER_THUMBNAIL_URL' TEXT);"); // 7: userThumbnailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Settings entity) {
        // This resets all eight positions to NULL, so a null field skipped below cannot keep a
        // value from an earlier bind on this statement.
        stmt.clearBindings();
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // Position 1 because GUID has ordinal 0; a null GUID is left for SQLite to assign.
            stmt.bindLong(1, guid);
        }
 
        java.util.Date lastNoticesUpdateDate = entity.getLastNoticesUpdateDate();
        if (lastNoticesUpdateDate != null) {
            // The date is stored as milliseconds since the epoch: a Date one second after the
            // epoch is written as 1000, and readEntity turns 1000 back into the same Date.
            stmt.bindLong(2, lastNoticesUpdateDate.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(4, userEmail);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String userThumbnailPath = entity.getUserThumbnailPath();
        if (userThumbnailPath != null) {
            stmt.bindString(7, userThumbnailPath);
        }
 
        String userThumbnailUrl = entity.getUserThumbnailUrl();
        if (userThumbnailUrl != null) {
            stmt.bindString(8, userThumbnailUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 0, as GUID is the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // A NULL date column gives a null Date; any other value, including 0, becomes new
        // Date(value), so 0 reads back as the epoch itself.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // lastNoticesUpdateDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userEmail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userThumbnailPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userThumbnailUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // This uses the same Date conversion as the constructor path, applied to an existing
        // entity; every field is overwritten, with null for NULL columns.
        entity.setLastNoticesUpdateDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserThumbnailPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Settings entity, long rowId) {
        // The returned row id is the new GUID; for example, inserting a Settings with a null GUID
        // into an empty table yields 1.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Settings entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing SETTINGS rows in place.
        return true;
    }
    
}
