/*
 * Stores TrashDoc objects as rows of a SQLite table through Room and reads them back, using one
 * RoomDatabase that every statement is bound to. The constructor builds reusable insert, delete
 * and update adapters and two shared delete statements; the public methods borrow these, bind
 * values in fixed placeholder order, and run each write inside a transaction they begin and end
 * themselves. The two query methods bind a user id plus a token or a file path, then turn every
 * matching row into a TrashDoc. They use the constructor for most fields and setters for the fake
 * token and sync flag. The bind order in each adapter must stay in step with the column list in
 * its SQL text.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class TrashDocDao_Impl implements TrashDocDao {
  // Shared by every adapter and statement below; all transactions here begin and end on this one
  // database, so the write methods rely on it for atomicity.
  private final RoomDatabase __db;

  // Builds one INSERT per object with all 18 columns; reused for every element of the list passed
  // to insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfTrashDoc;

  // Removes a row by matching the `token` column only; the other fields of the passed object are
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrashDoc;

  // Rewrites all 18 columns of the row whose `token` equals the object's token. It is bound with
  // 19 values: the 18 new values, then the token again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrashDoc;

  // A compiled statement that is reused across calls; each use must acquire it and release it
  // afterwards so that later calls can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndPath;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrashDocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder numbers in bind must follow the column order in this INSERT text, from token
    // at 1 to is_external at 18. Adding or moving a column means changing both places.
    this.__insertionAdapterOfTrashDoc = new EntityInsertionAdapter<TrashDoc>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict fails this statement and throws. insertAll then
        // skips setTransactionSuccessful, so the whole batch is rolled back rather than partly
        // saved.
        return "INSERT OR ABORT INTO `TrashDoc`(`token`,`userid`,`filepath`,`name`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`expire_time`,`obj_token`,`url`,`fake_token`,`needSync`,`space_id`,`link_token`,`is_external`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrashDoc value) {
        // Each string field is bound as SQL NULL when absent, so a null getter result is stored as
        // NULL rather than as text.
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
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCreateUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateUid());
        }
        if (value.getCreatorCnName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatorCnName());
        }
        if (value.getCreatorEnName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatorEnName());
        }
        if (value.getEditUid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEditUid());
        }
        if (value.getEditTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEditTime());
        }
        if (value.getExpireTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpireTime());
        }
        if (value.getObjToken() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getObjToken());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getFakeToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFakeToken());
        }
        // Booleans are stored as integers: needSync true becomes 1 and false becomes 0. The
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getSpaceId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSpaceId());
        }
        if (value.getLinkToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLinkToken());
        }
        // The is_external flag uses the same 1/0 encoding at placeholder 18.
        final int _tmp_1;
        _tmp_1 = value.isExternal() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
      }
    };
    // The only filter is `token = ?`. An object with a null token binds NULL, and `token = NULL`
    // is never true in SQL, so nothing is deleted and handle yields 0.
    this.__deletionAdapterOfTrashDoc = new EntityDeletionOrUpdateAdapter<TrashDoc>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TrashDoc` WHERE `token` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrashDoc value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
      }
    };
    this.__updateAdapterOfTrashDoc = new EntityDeletionOrUpdateAdapter<TrashDoc>(__db) {
      @Override
      public String createQuery() {
        // Because SET also writes `token` with the same value the WHERE clause matches, the key of
        // the row is left as it was. Only the other 17 columns change in effect.
        return "UPDATE OR ABORT `TrashDoc` SET `token` = ?,`userid` = ?,`filepath` = ?,`name` = ?,`type` = ?,`create_uid` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`expire_time` = ?,`obj_token` = ?,`url` = ?,`fake_token` = ?,`needSync` = ?,`space_id` = ?,`link_token` = ?,`is_external` = ? WHERE `token` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrashDoc value) {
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
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCreateUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateUid());
        }
        if (value.getCreatorCnName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatorCnName());
        }
        if (value.getCreatorEnName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatorEnName());
        }
        if (value.getEditUid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEditUid());
        }
        if (value.getEditTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEditTime());
        }
        if (value.getExpireTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpireTime());
        }
        if (value.getObjToken() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getObjToken());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUrl());
        }
        if (value.getFakeToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFakeToken());
        }
        final int _tmp;
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getSpaceId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSpaceId());
        }
        if (value.getLinkToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLinkToken());
        }
        final int _tmp_1;
        _tmp_1 = value.isExternal() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // Placeholder 19 feeds the WHERE clause, not a column. Dropping it would leave the
        // statement one argument short.
        if (value.getToken() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getToken());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same filter as queryByUserAndPath, so for the same arguments this removes exactly
        // the rows that query would return.
        final String _query = "DELETE FROM TrashDoc WHERE userid= ? and filepath=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears the rows of every user, not just one.
        final String _query = "DELETE FROM TrashDoc";
        return _query;
      }
    };
  }

  // Returns one row id per list element, in list order; an empty list gives an empty array. Any
  // failure rolls back every insert in the call.
  @Override
  public long[] insertAll(final List<TrashDoc> entities) {
    __db.beginTransaction();
    try {
      // The ids are captured before the transaction is marked successful. If an insert throws,
      // control goes straight to the finally block and the batch is rolled back.
      final long[] _result = __insertionAdapterOfTrashDoc.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed: 0 when no row has the entity's token, or when the token is
  // null.
  @Override
  public int delete(final TrashDoc entity) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfTrashDoc.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The number of rows removed is not returned to the caller; executeUpdateDelete's count is
  // dropped.
  @Override
  public void deleteByUserAndPath(final String userId, final String filePath) {
    // The shared statement is acquired before the transaction opens and released in the finally
    // block. It goes back even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndPath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null userId or filePath is bound as NULL. Because `= NULL` never matches, a call with a
      // null argument deletes nothing.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (filePath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, filePath);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed back while this
      // transaction is still open.
      __preparedStmtOfDeleteByUserAndPath.release(_stmt);
    }
  }

  // Returns the number of rows removed, across all users; an empty table gives 0.
  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns a new list that is empty when nothing matches, never null. It may hold more than one
  // row, because nothing here stops several rows from sharing a user and token.
  @Override
  public List<TrashDoc> queryByUserAndToken(final String userId, final String token) {
    final String _sql = "SELECT * FROM TrashDoc WHERE userid= ? and token=?";
    // The 2 is the number of bind arguments in the SQL text. The pooled query object must be
    // released after use, which the finally block at the end does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    // A null userId or token binds NULL, so the query matches no rows and returns an empty list.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found once by name before the loop, not per row.
      // getColumnIndexOrThrow throws if the table lacks a column, so a renamed column fails here
      // rather than reading wrong data.
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
      final int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
      final int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
      final int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
      final int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
      final int _cursorIndexOfSpaceId = _cursor.getColumnIndexOrThrow("space_id");
      final int _cursorIndexOfLinkToken = _cursor.getColumnIndexOrThrow("link_token");
      final int _cursorIndexOfIsExternal = _cursor.getColumnIndexOrThrow("is_external");
      // The list is sized from the cursor's row count, so filling it does not grow the backing
      // array.
      final List<TrashDoc> _result = new ArrayList<TrashDoc>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCreateUid;
        _tmpCreateUid = _cursor.getString(_cursorIndexOfCreateUid);
        final String _tmpCreatorCnName;
        _tmpCreatorCnName = _cursor.getString(_cursorIndexOfCreatorCnName);
        final String _tmpCreatorEnName;
        _tmpCreatorEnName = _cursor.getString(_cursorIndexOfCreatorEnName);
        final String _tmpEditUid;
        _tmpEditUid = _cursor.getString(_cursorIndexOfEditUid);
        final String _tmpEditTime;
        _tmpEditTime = _cursor.getString(_cursorIndexOfEditTime);
        final String _tmpExpireTime;
        _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
        final String _tmpObjToken;
        _tmpObjToken = _cursor.getString(_cursorIndexOfObjToken);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpSpaceId;
        _tmpSpaceId = _cursor.getString(_cursorIndexOfSpaceId);
        final String _tmpLinkToken;
        _tmpLinkToken = _cursor.getString(_cursorIndexOfLinkToken);
        final boolean _tmpIsExternal;
        final int _tmp;
        // A stored value of 1 gives true and 0 gives false; any nonzero value counts as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsExternal);
        _tmpIsExternal = _tmp != 0;
        // The constructor's argument order differs from the column order: userId comes first, then
        // name, then token, and filePath is thirteenth. All of these are Strings, so swapping two
        // would compile but store values in the wrong fields. Fake token and sync flag are not
        // constructor arguments and are set afterwards.
        final TrashDoc _item = new TrashDoc(_tmpUserId,_tmpName,_tmpToken,_tmpType,_tmpCreateUid,_tmpCreatorCnName,_tmpCreatorEnName,_tmpEditUid,_tmpEditTime,_tmpExpireTime,_tmpObjToken,_tmpUrl,_tmpFilePath,_tmpSpaceId,_tmpLinkToken,_tmpIsExternal);
        final String _tmpFakeToken;
        _tmpFakeToken = _cursor.getString(_cursorIndexOfFakeToken);
        // The fake token is applied through a setter after construction, so it overwrites whatever
        // the constructor may have set.
        _item.setFakeToken(_tmpFakeToken);
        final boolean _tmpIsNeedSync;
        final int _tmp_1;
        // needSync is decoded like is_external: for example, a stored 1 gives setNeedSync(true).
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSync);
        _tmpIsNeedSync = _tmp_1 != 0;
        _item.setNeedSync(_tmpIsNeedSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool. This also happens when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The same mapping as queryByUserAndToken, filtered by file path instead of token. It returns an
  // empty list, not null, when nothing matches or when either argument is null.
  @Override
  public List<TrashDoc> queryByUserAndPath(final String userId, final String filePath) {
    final String _sql = "SELECT * FROM TrashDoc WHERE userid= ? and filepath=?";
    // Two bind arguments, released in the finally block below in the same way as the token query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
      final int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
      final int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
      final int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
      final int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
      final int _cursorIndexOfSpaceId = _cursor.getColumnIndexOrThrow("space_id");
      final int _cursorIndexOfLinkToken = _cursor.getColumnIndexOrThrow("link_token");
      final int _cursorIndexOfIsExternal = _cursor.getColumnIndexOrThrow("is_external");
      final List<TrashDoc> _result = new ArrayList<TrashDoc>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpCreateUid;
        _tmpCreateUid = _cursor.getString(_cursorIndexOfCreateUid);
        final String _tmpCreatorCnName;
        _tmpCreatorCnName = _cursor.getString(_cursorIndexOfCreatorCnName);
        final String _tmpCreatorEnName;
        _tmpCreatorEnName = _cursor.getString(_cursorIndexOfCreatorEnName);
        final String _tmpEditUid;
        _tmpEditUid = _cursor.getString(_cursorIndexOfEditUid);
        final String _tmpEditTime;
        _tmpEditTime = _cursor.getString(_cursorIndexOfEditTime);
        final String _tmpExpireTime;
        _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
        final String _tmpObjToken;
        _tmpObjToken = _cursor.getString(_cursorIndexOfObjToken);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpSpaceId;
        _tmpSpaceId = _cursor.getString(_cursorIndexOfSpaceId);
        final String _tmpLinkToken;
        _tmpLinkToken = _cursor.getString(_cursorIndexOfLinkToken);
        final boolean _tmpIsExternal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExternal);
        _tmpIsExternal = _tmp != 0;
        // The argument order must match the TrashDoc constructor exactly, as in the token query. A
        // change to that constructor has to be made in both readers.
        final TrashDoc _item = new TrashDoc(_tmpUserId,_tmpName,_tmpToken,_tmpType,_tmpCreateUid,_tmpCreatorCnName,_tmpCreatorEnName,_tmpEditUid,_tmpEditTime,_tmpExpireTime,_tmpObjToken,_tmpUrl,_tmpFilePath,_tmpSpaceId,_tmpLinkToken,_tmpIsExternal);
        final String _tmpFakeToken;
        _tmpFakeToken = _cursor.getString(_cursorIndexOfFakeToken);
        // Fake token and needSync are restored after construction, mirroring the token query so
        // that both readers return equal objects for the same row.
        _item.setFakeToken(_tmpFakeToken);
        final boolean _tmpIsNeedSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSync);
        _tmpIsNeedSync = _tmp_1 != 0;
        _item.setNeedSync(_tmpIsNeedSync);
        _result.add(_item);
      }
      // The list is returned only after every row has been read. The finally block then closes the
      // cursor and frees the query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
