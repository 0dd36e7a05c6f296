/*
 * Ties the entity DAOs to one SQLite schema at version 4: it creates or drops all eight tables in
 * one call, registers each DAO class so its configuration exists, and opens DaoSession objects
 * over the shared database. OpenHelper creates the tables the first time the database is opened,
 * and DevOpenHelper handles any version change by deleting and rebuilding every table.
 */
package cz.bravorio.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes an already existing database run onUpgrade when
     * it is next opened.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SettingsDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        PlaceDao.createTable(db, ifNotExists);
        ImageDao.createTable(db, ifNotExists);
        TripActivityDao.createTable(db, ifNotExists);
        ActivityDao.createTable(db, ifNotExists);
        PromoterDao.createTable(db, ifNotExists);
        TripDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SettingsDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        PlaceDao.dropTable(db, ifExists);
        ImageDao.dropTable(db, ifExists);
        TripActivityDao.dropTable(db, ifExists);
        ActivityDao.dropTable(db, ifExists);
        PromoterDao.dropTable(db, ifExists);
        TripDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it leaves onUpgrade to subclasses, which decide how an existing
     * database moves to a new version.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so creation fails if any of the tables already exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost; the ifExists flag keeps this from failing on
            // tables absent from the old schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(PlaceDao.class);
        registerDaoClass(ImageDao.class);
        registerDaoClass(TripActivityDao.class);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(PromoterDao.class);
        registerDaoClass(TripDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the session identity scope by default, so within one session the same key resolves
        // to the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
