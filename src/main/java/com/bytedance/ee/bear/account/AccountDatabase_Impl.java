/*
 * Supplies the hooks Room needs at runtime for AccountDatabase. createOpenHelper returns an SQLite
 * helper whose callbacks create the user table and Room's master table, run user callbacks, and
 * check the table's shape after a migration. It also passes the identity hash that Room compares
 * on each open. The invalidation tracker watches the user table, and getUserDao lazily creates a
 * single UserDao_Impl bound to this database.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of AccountDatabase, written as Room's compiler writes it (no annotation
 * processing runs in this build).
 */
@SuppressWarnings("unchecked")
public class AccountDatabase_Impl extends AccountDatabase {
    /**
     * Written into room_master_table at creation and compared on every open; if a stored file
     * holds a different value, Room refuses to open it.
     */
    private static final String IDENTITY_HASH = "9c3f6f1d2ab4e85e0d8b7c6a41f3e2d7";
    /**
     * volatile so the double-checked lock in getUserDao publishes a fully built DAO to other
     * threads.
     */
    private volatile UserDao userDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 here has to match the version in the @Database annotation.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns mirror User's @ColumnInfo names; only user_id is NOT NULL, and it is the
                // primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` TEXT NOT NULL, `tenant_id` TEXT, `tenant_name` TEXT, `name` TEXT, `avatar_url` TEXT, `email` TEXT, `mobile` TEXT, `token` TEXT, `domain` TEXT, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps one row, id 42, for the hash; INSERT OR REPLACE keeps it at a single
                // row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // A destructive migration drops the table here and then recreates it through
                // createAllTables, so the stored user is lost.
                _db.execSQL("DROP TABLE IF EXISTS `user`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks added on the builder; it is null when none were
                // added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored, and the tracker's bookkeeping is set up before any
                // user callback can query.
                mDatabase = _db;
                AccountDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected schema: each Column takes the name, type, not-null flag and
                // primary-key position, so user_id is key column 1. Any difference from what the
                // file holds throws, so a migration that drops or retypes a column fails on open.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
                _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
                _columnsUser.put("tenant_id", new TableInfo.Column("tenant_id", "TEXT", false, 0));
                _columnsUser.put("tenant_name", new TableInfo.Column("tenant_name", "TEXT", false, 0));
                _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsUser.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
                _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
                _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsUser.put("domain", new TableInfo.Column("domain", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle user(com.bytedance.ee.bear.account.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
            }
        }, IDENTITY_HASH);
        // Registers _openHelper as the callback, which is how the create, open and migration hooks
        // above get called.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, as
        // AccountDbManager's builder does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These run after endTransaction because SQLite cannot VACUUM inside a transaction;
            // the inTransaction check skips it while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the user table is observed for changes.
        return new InvalidationTracker(this, "user");
    }

    @Override
    public UserDao getUserDao() {
        // An unlocked fast path; the second null check under the lock makes sure only one instance
        // is ever created.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDao_Impl(this);
                }
                return userDao;
            }
        }
    }
}
