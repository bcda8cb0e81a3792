/*
 * Room implementation of DocumentStateDao that maps DocumentStateData objects to SQL statements on
 * the DocumentStateData table. The constructor prepares four statements on the given database: an
 * insert-or-replace, an insert-or-abort, an update and a delete. insert runs the replace statement
 * inside a transaction. queryByTokenAndUserId runs a pooled select with two parameters and turns
 * its first row into a DocumentStateData. Null fields are bound as SQL NULL throughout.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

@SuppressWarnings("unchecked")
public class DocumentStateDao_Impl implements DocumentStateDao {
  /**
   * Package-visible: DocumentStateDao_Impl$5 reads it to run its query and to register its
   * observer.
   */
  final RoomDatabase database;

  private final EntityInsertionAdapter insertOrReplaceAdapter;

  private final EntityInsertionAdapter insertOrAbortAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public DocumentStateDao_Impl(RoomDatabase database) {
    this.database = database;
    // Fields bind in the order token, userId, tableId, viewId, updateTime to placeholders 1 to 5,
    // and any null field goes through bindNull.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<DocumentStateData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DocumentStateData`(`token`,`userId`,`tableId`,`viewId`,`updateTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentStateData value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTableId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewId());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUpdateTime());
        }
      }
    };
    // The bindings are the same as in the replace adapter, but OR ABORT makes an insert fail when
    // a row with the same token and userId already exists.
    this.insertOrAbortAdapter = new EntityInsertionAdapter<DocumentStateData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DocumentStateData`(`token`,`userId`,`tableId`,`viewId`,`updateTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentStateData value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTableId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewId());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUpdateTime());
        }
      }
    };
    // Parameters 1 to 5 carry the new values, and 6 and 7 repeat token and userId for the WHERE
    // clause. For example, an object with token t and userId u binds t, u, tableId, viewId,
    // updateTime, t, u.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DocumentStateData>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DocumentStateData` SET `token` = ?,`userId` = ?,`tableId` = ?,`viewId` = ?,`updateTime` = ? WHERE `token` = ? AND `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentStateData value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTableId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getViewId());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUpdateTime());
        }
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
      }
    };
    // SharedSQLiteStatement reuses one compiled statement, and its two placeholders take the token
    // first, then the userId.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM DocumentStateData WHERE token= ? and userId=?";
      }
    };
  }

  @Override
  public long insert(DocumentStateData data) {
    // setTransactionSuccessful is reached only if insertAndReturnId returns, so when the insert
    // throws, endTransaction rolls back.
    this.database.beginTransaction();
    try {
      // The result is the SQLite row id of the row that was inserted or replaced.
      long _result = this.insertOrReplaceAdapter.insertAndReturnId(data);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public DocumentStateData queryByTokenAndUserId(String token, String userId) {
    // acquire takes a query object from Room's shared pool, sized for 2 arguments. The finally
    // block releases it after the cursor is closed.
    final RoomSQLiteQuery _sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM DocumentStateData WHERE token= ? and userId=?", 2);
    // A null argument is bound as NULL, and in SQL "token = NULL" never matches, so a null token
    // or user id yields a null result.
    if (token == null) {
      _sqLiteQuery.bindNull(1);
    } else {
      _sqLiteQuery.bindString(1, token);
    }
    if (userId == null) {
      _sqLiteQuery.bindNull(2);
    } else {
      _sqLiteQuery.bindString(2, userId);
    }
    final Cursor _cursor = this.database.query(_sqLiteQuery);
    try {
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("viewId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final DocumentStateData _result;
      // The primary key on token and userId allows at most one match, so reading the first row is
      // enough, and a NULL updateTime stays null.
      if(_cursor.moveToFirst()) {
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpTableId;
        _tmpTableId = _cursor.getString(_cursorIndexOfTableId);
        final String _tmpViewId;
        _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        final Long _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _result = new DocumentStateData(_tmpToken,_tmpUserId,_tmpTableId,_tmpViewId,_tmpUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sqLiteQuery.release();
    }
  }
}
