/*
 * Room database implementation that creates, checks and opens the DocumentStateData table and
 * hands out one shared DAO. createOpenHelper plugs a RoomOpenHelper delegate into the SQLite
 * open-helper factory from the configuration. The delegate creates the table and Room's master
 * table, passes create and open events to the registered callbacks, and compares the schema on
 * disk with the expected columns. The invalidation tracker watches DocumentStateData so that
 * observers learn of writes.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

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
public class DocumentStateDatabase_Impl extends DocumentStateDatabase {
  private volatile DocumentStateDao _documentStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches the version in the @Database annotation. The hash string passed after
    // the delegate is the same one that createAllTables writes into room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // token and userId are NOT NULL and together form the primary key, so a user has at most
        // one row per token; the other three columns accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentStateData` (`token` TEXT NOT NULL, `userId` TEXT NOT NULL, `tableId` TEXT, `viewId` TEXT, `updateTime` INTEGER, PRIMARY KEY(`token`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9a35c1f76bb64670ba52b388b332de48\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped.
        _db.execSQL("DROP TABLE IF EXISTS `DocumentStateData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (DocumentStateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DocumentStateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DocumentStateDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored first, then the invalidation tracker is set up on it, and
        // only after that do the registered callbacks receive onOpen.
        DocumentStateDatabase_Impl.this.mDatabase = _db;
        DocumentStateDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (DocumentStateDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DocumentStateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DocumentStateDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // In each TableInfo.Column the boolean marks NOT NULL, and the last number is the column's
        // place in the primary key, where 0 means not part of it. So token is key column 1, userId
        // is key column 2, and the rest are plain columns.
        final HashMap<String, TableInfo.Column> _columnsDocumentStateData = new HashMap<String, TableInfo.Column>(5);
        _columnsDocumentStateData.put("token", new TableInfo.Column("token", "TEXT", true, 1));
        _columnsDocumentStateData.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
        _columnsDocumentStateData.put("tableId", new TableInfo.Column("tableId", "TEXT", false, 0));
        _columnsDocumentStateData.put("viewId", new TableInfo.Column("viewId", "TEXT", false, 0));
        _columnsDocumentStateData.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentStateData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentStateData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentStateData = new TableInfo("DocumentStateData", _columnsDocumentStateData, _foreignKeysDocumentStateData, _indicesDocumentStateData);
        final TableInfo _existingDocumentStateData = TableInfo.read(_db, "DocumentStateData");
        // Any difference between the expected table and the one read from the file, such as a
        // missing column or a changed type, stops the opening, and the message shows both
        // descriptions.
        if (! _infoDocumentStateData.equals(_existingDocumentStateData)) {
          throw new IllegalStateException("Migration didn't properly handle DocumentStateData(com.bytedance.ee.bitable.business.mainpage.documentstate.cache.DocumentStateData).\n"
                  + " Expected:\n" + _infoDocumentStateData + "\n"
                  + " Found:\n" + _existingDocumentStateData);
        }
      }
    }, "9a35c1f76bb64670ba52b388b332de48");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The concrete SQLite helper comes from the factory held in the configuration, not from this
    // class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DocumentStateData");
  }

  @Override
  public void clearAllTables() {
    // Room 1.1 asks every database for this: empty the table in one transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DocumentStateData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after endTransaction. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DocumentStateDao documentStateDao() {
    // This is double-checked locking: the volatile field lets the fast path skip the lock once the
    // DAO exists, and the second null check inside the lock keeps two threads from each building
    // their own DAO.
    if (_documentStateDao != null) {
      return _documentStateDao;
    } else {
      synchronized(this) {
        if(_documentStateDao == null) {
          _documentStateDao = new DocumentStateDao_Impl(this);
        }
        return _documentStateDao;
      }
    }
  }
}
