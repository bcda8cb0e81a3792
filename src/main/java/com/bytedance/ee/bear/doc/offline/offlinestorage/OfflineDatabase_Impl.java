/*
 * Builds the SQLite schema behind OfflineDatabase and hands out its two DAOs. createOpenHelper
 * wraps a RoomOpenHelper delegate whose callbacks create, drop and check the ResourceData and
 * file_model tables. Its onOpen binds the opened database to this instance and starts the
 * invalidation tracker that LiveData queries rely on. Each DAO getter builds its DAO on first use
 * and shares it afterwards, and clearAllTables empties both tables in one transaction. The
 * identity hash written into room_master_table is what Room compares on each open to decide
 * whether the stored schema matches this one.
 */
package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import com.bytedance.ee.bear.doc.offline.file.db.FileModelDao;
import com.bytedance.ee.bear.doc.offline.file.db.FileModelDao_Impl;

/**
 * Room's implementation of OfflineDatabase, written as Room's compiler writes it (no annotation
 * processing runs in this build).
 */
@SuppressWarnings("unchecked")
public class OfflineDatabase_Impl extends OfflineDatabase {
    /**
     * Written into room_master_table when the tables are created and passed to RoomOpenHelper,
     * which compares it with the stored row on open; a schema change here needs a new value for
     * Room to notice databases built from the old schema.
     */
    private static final String IDENTITY_HASH = "7c4e1a9b3d5f2e8a6c0b4d7f1e3a5c92";
    /**
     * volatile so that the unsynchronized first check in the getter sees a DAO that another thread
     * has fully built.
     */
    private volatile ResourceDataDao resourceDataDao;
    private volatile FileModelDao fileModelDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) matches the version declared on OfflineDatabase; RoomOpenHelper uses it to
        // choose between creating, migrating or only validating the stored database.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite primary key allows one row per resource key within a document;
                // booleans are stored as INTEGER 0/1, and the nullable Java fields map to the
                // columns without NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ResourceData` (`reskey` TEXT NOT NULL, `obj_token` TEXT NOT NULL, `data` TEXT, `url_path` TEXT, `access_time` INTEGER NOT NULL, `resource_type` INTEGER NOT NULL, `isNeedSync` INTEGER NOT NULL, PRIMARY KEY(`reskey`, `obj_token`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_model` (`name` TEXT NOT NULL, `token` TEXT NOT NULL, `doc_url` TEXT NOT NULL, `path` TEXT NOT NULL, `local_url` TEXT, `net_url` TEXT, PRIMARY KEY(`name`, `token`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Id 42 is the fixed row Room reads back on later opens to compare the identity
                // hash; INSERT OR REPLACE keeps a single such row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity tables are dropped; room_master_table stays and is rewritten by
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `ResourceData`");
                _db.execSQL("DROP TABLE IF EXISTS `file_model`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Bound first, so that the invalidation tracker and the registered callbacks run
                // against an instance that already holds this database.
                mDatabase = _db;
                OfflineDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. It rebuilds the expected columns (type, NOT NULL, position in
            // the primary key with 0 for none) and compares them with what TableInfo.read finds. A
            // migration that, for example, leaves reskey nullable or drops access_time therefore
            // fails on open rather than at a later query.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
                _columns.put("reskey", new TableInfo.Column("reskey", "TEXT", true, 1));
                _columns.put("obj_token", new TableInfo.Column("obj_token", "TEXT", true, 2));
                _columns.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columns.put("url_path", new TableInfo.Column("url_path", "TEXT", false, 0));
                _columns.put("access_time", new TableInfo.Column("access_time", "INTEGER", true, 0));
                _columns.put("resource_type", new TableInfo.Column("resource_type", "INTEGER", true, 0));
                _columns.put("isNeedSync", new TableInfo.Column("isNeedSync", "INTEGER", true, 0));
                final TableInfo _info = new TableInfo("ResourceData", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(_db, "ResourceData");
                // TableInfo equality compares the name, columns, foreign keys and indices; any
                // difference aborts the open, and the message carries both descriptions.
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle ResourceData(com.bytedance.ee.bear.doc.offline.offlinestorage.ResourceData).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                final HashMap<String, TableInfo.Column> _columnsFileModel = new HashMap<String, TableInfo.Column>(6);
                _columnsFileModel.put("name", new TableInfo.Column("name", "TEXT", true, 1));
                _columnsFileModel.put("token", new TableInfo.Column("token", "TEXT", true, 2));
                _columnsFileModel.put("doc_url", new TableInfo.Column("doc_url", "TEXT", true, 0));
                _columnsFileModel.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                _columnsFileModel.put("local_url", new TableInfo.Column("local_url", "TEXT", false, 0));
                _columnsFileModel.put("net_url", new TableInfo.Column("net_url", "TEXT", false, 0));
                final TableInfo _infoFileModel = new TableInfo("file_model", _columnsFileModel,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingFileModel = TableInfo.read(_db, "file_model");
                if (!_infoFileModel.equals(_existingFileModel)) {
                    throw new IllegalStateException("Migration didn't properly handle file_model(com.bytedance.ee.bear.doc.offline.file.db.FileModel).\n"
                            + " Expected:\n" + _infoFileModel + "\n"
                            + " Found:\n" + _existingFileModel);
                }
            }
        }, IDENTITY_HASH);
        // The factory from the configuration builds the actual SQLite helper; RoomOpenHelper is
        // its callback, so create, upgrade and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Rejects main-thread calls as Room's assertNotMainThread defines, since the deletes and
        // VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together, so neither table is left emptied while the other still
            // holds rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ResourceData`");
            _db.execSQL("DELETE FROM `file_model`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction. The checkpoint writes the WAL back into the main file.
            // VACUUM, which SQLite refuses inside a transaction, is skipped while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables observers may watch; ResourceDataDao's LiveData query registers for
        // ResourceData through this tracker.
        return new InvalidationTracker(this, "ResourceData", "file_model");
    }

    @Override
    public ResourceDataDao getResourceDataDao() {
        if (resourceDataDao != null) {
            return resourceDataDao;
        } else {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from building two DAOs.
            synchronized (this) {
                if (resourceDataDao == null) {
                    resourceDataDao = new ResourceDataDao_Impl(this);
                }
                return resourceDataDao;
            }
        }
    }

    @Override
    public FileModelDao getFileModelDao() {
        if (fileModelDao != null) {
            return fileModelDao;
        } else {
            // Uses the same once-only construction as getResourceDataDao, guarded by the same
            // monitor.
            synchronized (this) {
                if (fileModelDao == null) {
                    fileModelDao = new FileModelDao_Impl(this);
                }
                return fileModelDao;
            }
        }
    }
}
