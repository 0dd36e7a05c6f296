/*
 * Maps Promoter entities to and from the PROMOTER table for greenDAO's AbstractDao. Properties
 * fixes each column's ordinal; bindValues writes an entity into a statement in that order, and
 * readKey and both readEntity methods read a cursor row back by the same ordinals. Entities it
 * attaches receive the session, which Promoter needs to load its activities and to delete, update
 * or refresh itself. GUID has ordinal 1, after EMAIL, so every key access uses position 1 rather
 * than 0.
 */
package cz.bravorio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PROMOTER.
*/
public class PromoterDao extends AbstractDao<Promoter, Long> {

    public static final String TABLENAME = "PROMOTER";

    /**
     * Properties of entity Promoter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal in the table and the cursor; the bind index
         * in bindValues is this ordinal plus one, because SQLiteStatement positions start at 1.
         */
        public final static Property Email = new Property(0, String.class, "email", false, "EMAIL");
        public final static Property Guid = new Property(1, Long.class, "guid", true, "GUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Web = new Property(5, String.class, "web", false, "WEB");
    };

    /**
     * Kept only to hand to attached entities; it stays null when the one-argument constructor is
     * used, so entities then get a null session.
     */
    private DaoSession daoSession;


    public PromoterDao(DaoConfig config) {
        super(config);
    }
    
    public PromoterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GUID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so an insert
        // with no GUID bound gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "'PROMOTER' (" + //
                "'EMAIL' TEXT," + // 0: email
                "'GUID' INTEGER PRIMARY KEY UNIQUE ," + // 1: guid
                "'NAME' TEXT," + // 2: name
                "'PHONE' TEXT," + // 3: phone
                "'TIMESTAMP' INTEGER," + // 4: timestamp
                "'WEB' TEXT);"); // 5: web
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROMOTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Promoter entity) {
        // After clearBindings every position is NULL, so a null field skipped below is written as
        // NULL and not as a value left from an earlier bind.
        stmt.clearBindings();
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(1, email);
        }
 
        Long guid = entity.getGuid();
        if (guid != null) {
            // A null GUID stays unbound, which leaves SQLite to choose the row id on insert.
            stmt.bindLong(2, guid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(6, web);
        }
    }

    @Override
    protected void attachEntity(Promoter entity) {
        super.attachEntity(entity);
        // Without the session, Promoter's getPromoterActivities, delete, update and refresh throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from GUID at ordinal 1, not 0; for example, with offset 3 it comes from
        // cursor column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Promoter readEntity(Cursor cursor, int offset) {
        // The arguments follow the Promoter constructor's order, which matches column ordinals 0
        // to 5.
        Promoter entity = new Promoter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // email
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // web
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Promoter entity, int offset) {
        entity.setEmail(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setWeb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Promoter entity, long rowId) {
        // Because GUID is the row id, the row id of the insert is the new key; for example,
        // inserting a Promoter with a null GUID into an empty table returns 1, and the entity's
        // guid becomes 1.
        entity.setGuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Promoter entity) {
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing PROMOTER rows in place.
        return true;
    }
    
}
