/*
 * Implements the search-history DAO on a RoomDatabase. Each write runs as a prepared statement
 * inside a transaction, and loadAll returns LiveData that re-reads the table whenever the database
 * reports a change to it. The constructor builds one insertion adapter, one deletion adapter and
 * one shared DELETE statement, and the write methods reuse them on every call. loadAll acquires a
 * pooled query up front and maps each cursor row back into a SearchHistory, using the same column
 * names the insert writes.
 */
package com.bytedance.ee.bear.search;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase database;

  /**
   * Holds the INSERT OR REPLACE statement. Bind positions 1 to 9 follow the column order in
   * createQuery, so adding a column means changing both together.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes by primary key only; every field other than objToken is ignored when binding.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * One compiled statement shared across calls; each acquire must be paired with a release so the
   * statement can be reused.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public SearchHistoryDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SearchHistory>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory`(`objToken`,`name`,`type`,`editTime`,`createUserCnName`,`createUserEnName`,`isExternal`,`url`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getObjToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjToken());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Primitive columns never bind null: type goes in as its int value and timestamp as its
        // long.
        stmt.bindLong(3, value.getType());
        if (value.getEditTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEditTime());
        }
        if (value.getCreateUserCnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateUserCnName());
        }
        if (value.getCreateUserEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateUserEnName());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; loadAll reverses this
        // with != 0.
        stmt.bindLong(7, value.isExternal() ? 1 : 0);
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
        stmt.bindLong(9, value.getTimestamp());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SearchHistory>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SearchHistory` WHERE `objToken` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getObjToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjToken());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchHistory searchHistory) {
    // beginTransaction runs before the try, so endTransaction in finally only runs if it returned. setTransactionSuccessful is reached only
    // when the write did not throw.
    database.beginTransaction();
    try {
      insertionAdapter.insert(searchHistory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(SearchHistory searchHistory) {
    database.beginTransaction();
    try {
      // A row that no longer exists is simply not matched, so deleting the same entry a second
      // time removes nothing.
      deletionAdapter.handle(searchHistory);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired outside the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchHistory>> loadAll() {
    final String _sql = "SELECT * FROM SearchHistory ORDER BY timestamp DESC";
    // Zero bind arguments. The pooled query is held for the whole life of this LiveData and is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SearchHistory>>() {
      private InvalidationTracker.Observer observer;

      @Override
      protected List<SearchHistory> compute() {
        // The observer is registered on the first compute only and watches the "SearchHistory"
        // table. A change there calls invalidate(), which leads to this query running again.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("SearchHistory") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // The tracker keeps only a weak reference, so the observer field is what keeps the
          // observer alive while this LiveData exists.
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indexes are looked up once per run, not once per row. A missing column makes
          // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
          final int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("objToken");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
          final int _cursorIndexOfCreateUserCnName = _cursor.getColumnIndexOrThrow("createUserCnName");
          final int _cursorIndexOfCreateUserEnName = _cursor.getColumnIndexOrThrow("createUserEnName");
          final int _cursorIndexOfIsExternal = _cursor.getColumnIndexOrThrow("isExternal");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          // Rows arrive already sorted by the SQL: stored timestamps 100, 300, 200 come out as
          // 300, 200, 100. The list is presized to the row count.
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchHistory _item;
            _item = new SearchHistory();
            final String _tmpObjToken;
            // Text columns that the insert bound as NULL read back here as null strings.
            _tmpObjToken = _cursor.getString(_cursorIndexOfObjToken);
            _item.setObjToken(_tmpObjToken);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpEditTime;
            _tmpEditTime = _cursor.getString(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            final String _tmpCreateUserCnName;
            _tmpCreateUserCnName = _cursor.getString(_cursorIndexOfCreateUserCnName);
            _item.setCreateUserCnName(_tmpCreateUserCnName);
            final String _tmpCreateUserEnName;
            _tmpCreateUserEnName = _cursor.getString(_cursorIndexOfCreateUserEnName);
            _item.setCreateUserEnName(_tmpCreateUserEnName);
            final boolean _tmpIsExternal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExternal);
            _tmpIsExternal = _tmp != 0;
            _item.setExternal(_tmpIsExternal);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once this object is garbage-collected; nothing else releases
        // it.
        _statement.release();
      }
    }.getLiveData();
  }
}
