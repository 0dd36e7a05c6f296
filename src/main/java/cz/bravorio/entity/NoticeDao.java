/*
 * Maps Notice entities to the NOTICE table for greenDAO. Properties gives each column's index,
 * Java type and name; createTable and dropTable manage the schema. The bind and read methods
 * convert between entity fields and statement or cursor positions. Dates are stored as
 * milliseconds, null fields are left unbound and read back as null, and guid is the primary key.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NOTICE.
*/
public class NoticeDao extends AbstractDao<Notice, Long> {

    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The boolean marks the primary key. Each ordinal from 0 to 4 must match the column order
         * in createTable and the cursor offsets used in readEntity.
         */
        public final static Property Guid = new Property(0, Long.class, "guid", true, "GUID");
        /**
         * ModelManager orders notices by this property, newest first.
         */
        public final static Property PubDate = new Property(1, java.util.Date.class, "pubDate", false, "PUB_DATE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    };


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, so
        // repeating it does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE' (" + //
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 0: guid
                "'PUB_DATE' INTEGER," + // 1: pubDate
                "'TEXT' TEXT," + // 2: text
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'URL' TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // Bindings are cleared first because the statement is reused; a null field is then left
        // unbound and stored as NULL.
        stmt.clearBindings();
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // Statement parameters count from 1 while Property ordinals count from 0, so the
            // column with ordinal n binds at n+1.
            stmt.bindLong(1, guid);
        }
 
        java.util.Date pubDate = entity.getPubDate();
        if (pubDate != null) {
            // Dates are stored as epoch milliseconds from getTime, and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(2, pubDate.getTime());
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so each column is
        // read at offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guid
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // pubDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Fills an existing entity rather than creating one, and overwrites every field, nulls
        // included.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPubDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notice entity, long rowId) {
        // After an insert, the SQLite row id becomes the guid, because an INTEGER PRIMARY KEY
        // column is the row id.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notice entity) {
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls write over existing Notice rows.
        return true;
    }
    
}
