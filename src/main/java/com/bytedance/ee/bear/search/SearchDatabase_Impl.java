/*
 * Concrete Room database for search history: it creates, opens and checks the SQLite store and
 * hands out one shared DAO. createOpenHelper wraps a delegate that creates the version 4 schema on
 * a fresh install and forwards create and open events to registered callbacks. After a migration
 * the delegate also compares the real SearchHistory table with the expected columns and throws if
 * they differ. The identity hash written at creation and passed to the helper lets Room detect a
 * schema mismatch on open. clearAllTables and the invalidation tracker cover only SearchHistory.
 */
package com.bytedance.ee.bear.search;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class SearchDatabase_Impl extends SearchDatabase {
    /**
     * volatile so the unlocked null check in getSearchHistoryDao sees a fully built instance
     * published by another thread.
     */
    private volatile SearchHistoryDao searchHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This fresh-install schema must match the end state of the migrations in
                // SearchApplication or validateMigration rejects upgraded stores. A migrated table
                // has url last instead of before timestamp, but validation compares columns by
                // name, so order does not matter.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`objToken` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `editTime` TEXT, `createUserCnName` TEXT, `createUserEnName` TEXT, `isExternal` INTEGER NOT NULL, `url` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`objToken`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash, which must equal the hash passed to
                // RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"37c1fefd426939e9b2ee665440c1ff20\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only SearchHistory; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the builder, such as the one in
                // SearchApplication, and is null when none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and the invalidation tracker set up before user
                // callbacks run, so a callback that queries or observes finds them ready.
                mDatabase = _db;
                SearchDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The boolean marks NOT NULL and the trailing int is the primary key position: 1
                // for objToken, 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(9);
                _columnsSearchHistory.put("objToken", new TableInfo.Column("objToken", "TEXT", true, 1));
                _columnsSearchHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsSearchHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsSearchHistory.put("editTime", new TableInfo.Column("editTime", "TEXT", false, 0));
                _columnsSearchHistory.put("createUserCnName", new TableInfo.Column("createUserCnName", "TEXT", false, 0));
                _columnsSearchHistory.put("createUserEnName", new TableInfo.Column("createUserEnName", "TEXT", false, 0));
                _columnsSearchHistory.put("isExternal", new TableInfo.Column("isExternal", "INTEGER", true, 0));
                _columnsSearchHistory.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsSearchHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
                // For example, a store migrated without the 2 to 3 step lacks isExternal, so this
                // comparison fails and opening throws instead of running on a wrong schema.
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle SearchHistory(com.bytedance.ee.bear.search.SearchHistory).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
            }
        }, "37c1fefd426939e9b2ee665440c1ff20");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory from the builder configuration makes the real SQLite helper, and _openHelper
        // receives its create, upgrade and open events.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only SearchHistory is tracked, so observers are notified only for writes to that table.
        return new InvalidationTracker(this, "SearchHistory");
    }

    /**
     * Empties the search history, as Room's compiler writes it.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SearchHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends to flush the write-ahead log; VACUUM is skipped
            // while an outer transaction is still open, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SearchHistoryDao getSearchHistoryDao() {
        // The fast path skips the lock once the DAO exists, and the second check inside the lock
        // keeps two threads from each creating an instance.
        if (searchHistoryDao != null) {
            return searchHistoryDao;
        } else {
            synchronized(this) {
                if(searchHistoryDao == null) {
                    searchHistoryDao = new SearchHistoryDao_Impl(this);
                }
                return searchHistoryDao;
            }
        }
    }
}
