/*
 * Room's implementation of PinedDocDao over one RoomDatabase. Writes go through an insertion
 * adapter, an update adapter or delete statements, each run inside a transaction that is marked
 * successful only after the statement finishes. Reads bind their argument into a pooled
 * RoomSQLiteQuery, walk the cursor and rebuild objects by column index. Booleans are stored as 1
 * or 0 and read back as nonzero meaning true, and null strings bind as SQL NULL. Each cursor and
 * statement is closed or released in a finally block, even when a query throws.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PinedDocDao_Impl implements PinedDocDao {
  /**
   * Shared by every method; the adapters and statements below are all bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE text from createQuery and binds one PinedDoc per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPinedDoc;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPinedDoc;

  /**
   * A SharedSQLiteStatement hands out one compiled statement through acquire and takes it back
   * through release, so deleteAll and deleteByToken reuse it instead of compiling on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByToken;

  public PinedDocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPinedDoc = new EntityInsertionAdapter<PinedDoc>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders, in the same order as the bind indexes below. Adding or
        // reordering a column means changing both this list and the binds.
        return "INSERT OR REPLACE INTO `PinedDoc`(`uuid`,`token`,`userid`,`name`,`type`,`pin_time`,`is_pined`,`edit_uid`,`edit_time`,`owner_id`,`space_id`,`share_root`,`is_stared`,`is_external`,`imgUrl`,`imgTypes`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PinedDoc value) {
        // Each nullable string binds NULL when absent, since bindString rejects null.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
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
        if (value.getPinTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinTime());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0.
        _tmp = value.isPined() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getEditUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEditUid());
        }
        if (value.getEditTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEditTime());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwnerId());
        }
        if (value.getSpaceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSpaceId());
        }
        // shareRoot is an int and binds directly as a long, with no null case.
        stmt.bindLong(12, value.getShareRoot());
        final int _tmp_1;
        _tmp_1 = value.isStared() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isExternal() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImgUrl());
        }
        if (value.getImgTypes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImgTypes());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUrl());
        }
      }
    };
    this.__updateAdapterOfPinedDoc = new EntityDeletionOrUpdateAdapter<PinedDoc>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites all 17 columns, including uuid, and the 18th placeholder in WHERE
        // matches the row by uuid. Because the same getter fills both, the key never changes
        // through this path.
        return "UPDATE OR ABORT `PinedDoc` SET `uuid` = ?,`token` = ?,`userid` = ?,`name` = ?,`type` = ?,`pin_time` = ?,`is_pined` = ?,`edit_uid` = ?,`edit_time` = ?,`owner_id` = ?,`space_id` = ?,`share_root` = ?,`is_stared` = ?,`is_external` = ?,`imgUrl` = ?,`imgTypes` = ?,`url` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PinedDoc value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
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
        if (value.getPinTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinTime());
        }
        final int _tmp;
        _tmp = value.isPined() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getEditUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEditUid());
        }
        if (value.getEditTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEditTime());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOwnerId());
        }
        if (value.getSpaceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSpaceId());
        }
        stmt.bindLong(12, value.getShareRoot());
        final int _tmp_1;
        _tmp_1 = value.isStared() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isExternal() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImgUrl());
        }
        if (value.getImgTypes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImgTypes());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUrl());
        }
        // Index 18 feeds the WHERE clause. An unbound parameter is NULL in SQLite, and uuid = NULL
        // matches no row, so without this bind nothing would update.
        if (value.getUuid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PinedDoc";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single ? is bound on each call in deleteByToken before execution.
        final String _query = "DELETE FROM PinedDoc WHERE token =?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(List<PinedDoc> items) {
    // The whole list is written in one transaction, so either all rows land or, on an exception,
    // none do.
    __db.beginTransaction();
    try {
      // Returns one row id per input item, in input order. With REPLACE, a uuid clash deletes the
      // old row before inserting the new one.
      long[] _result = __insertionAdapterOfPinedDoc.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PinedDoc... items) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the UPDATE once per item and sums the changed-row counts, so an item
      // whose uuid is absent adds 0. For three items of which two exist, the result is 2.
      _total += __updateAdapterOfPinedDoc.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it returns to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows, which is 0 on an empty table.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteByToken(String token) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByToken.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null token binds NULL, and token = NULL is never true in SQL, so nothing is deleted in
      // that case.
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByToken.release(_stmt);
    }
  }

  @Override
  public PinedDoc getByToken(String obj_token) {
    final String _sql = "SELECT * FROM PinedDoc WHERE token=?";
    // Takes a pooled query object sized for one argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null obj_token binds NULL, which matches no row, so the method then returns null.
    if (obj_token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, obj_token);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before reading. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks that column.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPinTime = _cursor.getColumnIndexOrThrow("pin_time");
      final int _cursorIndexOfIsPined = _cursor.getColumnIndexOrThrow("is_pined");
      final int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
      final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("owner_id");
      final int _cursorIndexOfSpaceId = _cursor.getColumnIndexOrThrow("space_id");
      final int _cursorIndexOfShareRoot = _cursor.getColumnIndexOrThrow("share_root");
      final int _cursorIndexOfIsStared = _cursor.getColumnIndexOrThrow("is_stared");
      final int _cursorIndexOfIsExternal = _cursor.getColumnIndexOrThrow("is_external");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfImgTypes = _cursor.getColumnIndexOrThrow("imgTypes");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final PinedDoc _result;
      // Only the first row is read. If several rows share a token, which one comes back depends on
      // SQLite's row order.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpPinTime;
        _tmpPinTime = _cursor.getString(_cursorIndexOfPinTime);
        final boolean _tmpIsPined;
        final int _tmp;
        // Integer columns turn back into booleans with nonzero meaning true, the mirror of the 1/0
        // binding on writes.
        _tmp = _cursor.getInt(_cursorIndexOfIsPined);
        _tmpIsPined = _tmp != 0;
        final String _tmpEditUid;
        _tmpEditUid = _cursor.getString(_cursorIndexOfEditUid);
        final String _tmpEditTime;
        _tmpEditTime = _cursor.getString(_cursorIndexOfEditTime);
        final String _tmpOwnerId;
        _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        final String _tmpSpaceId;
        _tmpSpaceId = _cursor.getString(_cursorIndexOfSpaceId);
        final int _tmpShareRoot;
        _tmpShareRoot = _cursor.getInt(_cursorIndexOfShareRoot);
        final boolean _tmpIsStared;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStared);
        _tmpIsStared = _tmp_1 != 0;
        final boolean _tmpIsExternal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsExternal);
        _tmpIsExternal = _tmp_2 != 0;
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        final String _tmpImgTypes;
        _tmpImgTypes = _cursor.getString(_cursorIndexOfImgTypes);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        // The arguments follow PinedDoc's persisted-columns constructor, so the returned object's
        // status is 0.
        _result = new PinedDoc(_tmpUuid,_tmpToken,_tmpUserId,_tmpName,_tmpType,_tmpPinTime,_tmpIsPined,_tmpEditUid,_tmpEditTime,_tmpOwnerId,_tmpSpaceId,_tmpShareRoot,_tmpIsStared,_tmpIsExternal,_tmpImgUrl,_tmpImgTypes,_tmpUrl);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PinedDocJoinStatusResult> getPinedDocsWithStatus(String userId) {
    // SELECT * over both tables returns PinedDoc's columns and StatusDoc's side by side. A pinned
    // doc with no status row still appears, with the StatusDoc columns NULL.
    final String _sql = "SELECT * FROM PinedDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.token == S.doc_token WHERE P.userid= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPinTime = _cursor.getColumnIndexOrThrow("pin_time");
      final int _cursorIndexOfIsPined = _cursor.getColumnIndexOrThrow("is_pined");
      final int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
      final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("owner_id");
      final int _cursorIndexOfSpaceId = _cursor.getColumnIndexOrThrow("space_id");
      final int _cursorIndexOfShareRoot = _cursor.getColumnIndexOrThrow("share_root");
      final int _cursorIndexOfIsStared = _cursor.getColumnIndexOrThrow("is_stared");
      final int _cursorIndexOfIsExternal = _cursor.getColumnIndexOrThrow("is_external");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
      final int _cursorIndexOfImgTypes = _cursor.getColumnIndexOrThrow("imgTypes");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      // The only StatusDoc column read here; every other StatusDoc column in the row is skipped.
      final int _cursorIndexOfDocCacheStatus = _cursor.getColumnIndexOrThrow("doc_cache_status");
      // Pre-sized to the cursor's row count, since each row adds exactly one item.
      final List<PinedDocJoinStatusResult> _result = new ArrayList<PinedDocJoinStatusResult>(_cursor.getCount());
      // The cursor starts before the first row. An empty result skips the loop and returns an
      // empty list, not null.
      while(_cursor.moveToNext()) {
        final PinedDocJoinStatusResult _item;
        // Each field is assigned directly from its cursor column rather than through a
        // constructor.
        _item = new PinedDocJoinStatusResult();
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.token = _cursor.getString(_cursorIndexOfToken);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.pinTime = _cursor.getString(_cursorIndexOfPinTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPined);
        _item.pined = _tmp != 0;
        _item.editUid = _cursor.getString(_cursorIndexOfEditUid);
        _item.editTime = _cursor.getString(_cursorIndexOfEditTime);
        _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
        _item.spaceId = _cursor.getString(_cursorIndexOfSpaceId);
        _item.shareRoot = _cursor.getInt(_cursorIndexOfShareRoot);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStared);
        _item.stared = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsExternal);
        _item.external = _tmp_2 != 0;
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.imgTypes = _cursor.getString(_cursorIndexOfImgTypes);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        // getInt returns a primitive int, so the item has no null state for a pinned doc without a
        // status row.
        _item.docCacheStatus = _cursor.getInt(_cursorIndexOfDocCacheStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByUserId(String userId) {
    // Unlike the other deletes, this one compiles a fresh statement on every call and closes it in
    // finally instead of reusing a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM PinedDoc WHERE userid = ?");
    __db.beginTransaction();
    try {
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // close is declared to throw IOException. A failure to close is swallowed so it cannot
      // replace the delete count already returned.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }
}
