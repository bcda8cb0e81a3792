/*
 * Live query result that reads at most one DocumentStateData row through a prepared query and
 * reads it again whenever that table changes. On the first load it registers a table observer on
 * the dao's database. Each load then maps the first cursor row to a DocumentStateData, or yields
 * null when the query returns no rows. The query and dao fields must be set before the first load,
 * because loadFromDatabase uses both without checking them.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.Set;

class DocumentStateDao_Impl$5 extends ComputableLiveData {
  RoomSQLiteQuery query;
  DocumentStateDao_Impl dao;
  private InvalidationTracker.Observer observer;

  @Override
  protected Object c() {
    return loadFromDatabase();
  }

  protected DocumentStateData loadFromDatabase() {
    // The observer is created once and kept in a field, so later loads don't register a second
    // one.
    if (observer == null) {
      // Recompute whenever the DocumentStateData table changes
      observer = new InvalidationTracker.Observer("DocumentStateData") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          DocumentStateDao_Impl$5.this.b();
        }
      };
      dao.database.i().b(observer);
    }
    final Cursor _cursor = dao.database.query(query);
    try {
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfViewId = _cursor.getColumnIndexOrThrow("viewId");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final DocumentStateData _result;
      // Only the first row is mapped, and every column is found by name.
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
        // A NULL updateTime stays null instead of becoming 0.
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
      // Closing in finally frees the cursor even when getColumnIndexOrThrow throws because a
      // column is missing.
      _cursor.close();
    }
  }

  @Override
  protected void finalize() {
    query.b();
  }
}
