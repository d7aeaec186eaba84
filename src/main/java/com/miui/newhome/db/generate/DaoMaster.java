/*
 * Ties the DAO classes to one database file. createAllTables and dropAllTables run each DAO's
 * static DDL in turn, the constructor registers each DAO class so that a DaoConfig for it sits in
 * daoConfigMap, and newSession hands that map to a new DaoSession. OpenHelper creates all tables
 * when the database file is first made.
 */
package com.miui.newhome.db.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.miui.newhome.util.LogUtil;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs of newhome.db.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper; raising it makes an existing database go through the helper's
     * upgrade step on its next open.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO has to be added here, to dropAllTables, to the constructor's registrations and
        // to DaoSession, or its table or DAO is missing from one of those paths.
        CommentEntityDao.createTable(db, ifNotExists);
        ExposedFeedDao.createTable(db, ifNotExists);
        FavorFeedDao.createTable(db, ifNotExists);
        FeedItemStatusDao.createTable(db, ifNotExists);
        NotificationMailDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommentEntityDao.dropTable(db, ifExists);
        ExposedFeedDao.dropTable(db, ifExists);
        FavorFeedDao.dropTable(db, ifExists);
        FeedItemStatusDao.dropTable(db, ifExists);
        NotificationMailDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that DaoSession later clones.
        registerDaoClass(CommentEntityDao.class);
        registerDaoClass(ExposedFeedDao.class);
        registerDaoClass(FavorFeedDao.class);
        registerDaoClass(FeedItemStatusDao.class);
        registerDaoClass(NotificationMailDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session caches loaded entities, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            LogUtil.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because the file is new and has no tables yet; an existing table would make
            // this fail.
            createAllTables(db, false);
        }
    }
}
