/*
 * Implements StatusDocDao on a RoomDatabase by preparing the SQL for each operation once, in the
 * constructor, and binding a StatusDoc's fields to it on each call. Writes run inside a
 * transaction that is marked successful only after the statement finishes, so a thrown exception
 * ends it without committing. Reads bind their arguments to a pooled query, map the first cursor
 * row back into a StatusDoc through its setters, and close the cursor and release the query in a
 * finally block.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

public class StatusDocDao_Impl implements StatusDocDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfStatusDoc;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatusDoc;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStatusDoc;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StatusDocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a StatusDoc into the five-column INSERT OR REPLACE, so a row with the same key is
    // overwritten instead of raising a conflict.
    this.__insertionAdapterOfStatusDoc = new EntityInsertionAdapter<StatusDoc>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatusDoc`(`doc_token`,`doc_type`,`doc_cache_status`,`doc_sync_status`,`update_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusDoc value) {
        // Parameter indexes are 1-based and follow the column list in the SQL. A null token or
        // Integer type is bound as SQL NULL rather than unboxed, which would throw for the type.
        if (value.getDocToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocToken());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDocType());
        }
        stmt.bindLong(3, value.getDocCacheStatus());
        stmt.bindLong(4, value.getDocSyncStatus());
        stmt.bindLong(5, value.getUpdateTime());
      }
    };
    // Deletion matches rows on doc_token and doc_type only; the other columns of the passed object
    // are ignored.
    this.__deletionAdapterOfStatusDoc = new EntityDeletionOrUpdateAdapter<StatusDoc>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatusDoc` WHERE `doc_token` = ? AND `doc_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusDoc value) {
        // If either key is null it binds NULL, and since NULL never compares equal in SQL, the
        // delete then removes no row.
        if (value.getDocToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocToken());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDocType());
        }
      }
    };
    this.__updateAdapterOfStatusDoc = new EntityDeletionOrUpdateAdapter<StatusDoc>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StatusDoc` SET `doc_token` = ?,`doc_type` = ?,`doc_cache_status` = ?,`doc_sync_status` = ?,`update_time` = ? WHERE `doc_token` = ? AND `doc_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusDoc value) {
        if (value.getDocToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocToken());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDocType());
        }
        stmt.bindLong(3, value.getDocCacheStatus());
        stmt.bindLong(4, value.getDocSyncStatus());
        stmt.bindLong(5, value.getUpdateTime());
        if (value.getDocToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDocToken());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDocType());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM STATUSDOC";
        return _query;
      }
    };
  }

  @Override
  public void insert(StatusDoc doc) {
    // If the insert throws, endTransaction runs without the success mark and the write is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatusDoc.insert(doc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(StatusDoc doc) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the statement removed, which is 0 when no row has that
      // token and type.
      _total += __deletionAdapterOfStatusDoc.handle(doc);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after the transaction ends, so the next call can reuse it even if this delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is returned, which is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public StatusDoc queryByTokenAndType(String doc_token, int doc_type) {
    final String _sql = "SELECT * FROM StatusDoc WHERE doc_token= ? and doc_type = ?";
    // Acquires a pooled query with two argument slots, one for each placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null token binds NULL, which matches no row, so the method then returns null.
    if (doc_token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, doc_token);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, doc_type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once; getColumnIndexOrThrow throws if the SELECT *
      // result lacks one of them.
      final int _cursorIndexOfDocToken = _cursor.getColumnIndexOrThrow("doc_token");
      final int _cursorIndexOfDocType = _cursor.getColumnIndexOrThrow("doc_type");
      final int _cursorIndexOfDocCacheStatus = _cursor.getColumnIndexOrThrow("doc_cache_status");
      final int _cursorIndexOfDocSyncStatus = _cursor.getColumnIndexOrThrow("doc_sync_status");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final StatusDoc _result;
      // Only the first row is read, and with no match the result is null rather than an empty
      // StatusDoc.
      if(_cursor.moveToFirst()) {
        _result = new StatusDoc();
        final String _tmpDocToken;
        _tmpDocToken = _cursor.getString(_cursorIndexOfDocToken);
        _result.setDocToken(_tmpDocToken);
        final Integer _tmpDocType;
        // doc_type is checked for NULL so the Integer field keeps null distinct from 0.
        if (_cursor.isNull(_cursorIndexOfDocType)) {
          _tmpDocType = null;
        } else {
          _tmpDocType = _cursor.getInt(_cursorIndexOfDocType);
        }
        _result.setDocType(_tmpDocType);
        final int _tmpDocCacheStatus;
        _tmpDocCacheStatus = _cursor.getInt(_cursorIndexOfDocCacheStatus);
        _result.setDocCacheStatus(_tmpDocCacheStatus);
        final int _tmpDocSyncStatus;
        _tmpDocSyncStatus = _cursor.getInt(_cursorIndexOfDocSyncStatus);
        _result.setDocSyncStatus(_tmpDocSyncStatus);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether the mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
