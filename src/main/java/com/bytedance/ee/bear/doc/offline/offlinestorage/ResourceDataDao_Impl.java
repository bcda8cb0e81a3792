/*
 * Runs the ResourceData reads and writes against the RoomDatabase it is given. Each write opens
 * its own transaction. Reads acquire a pooled RoomSQLiteQuery, bind it, map rows with readRow and
 * release it in a finally block; the delete statements are compiled once as SharedSQLiteStatements
 * and handed back after each use. Sync work is found by reskey patterns: rows whose reskey
 * contains COMMITED_CHANGESET and have isNeedSync set are the pending changes, and a reskey ending
 * in CLIENT_VARS marks a document's client vars. getNeedSyncObjTokens is the one query that stays
 * live, recomputing whenever ResourceData changes.
 */
package com.bytedance.ee.bear.doc.offline.offlinestorage;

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

/**
 * Room's implementation of ResourceDataDao, written as Room's compiler writes it (no annotation
 * processing runs in this build).
 */
public class ResourceDataDao_Impl implements ResourceDataDao {
    /**
     * Shared by both update adapters: placeholders 1 to 7 take the new row from bindRow, and 8 and
     * 9 take the key that selects the row to change.
     */
    private static final String COLUMNS_SET = "`reskey` = ?,`obj_token` = ?,`data` = ?,`url_path` = ?,"
            + "`access_time` = ?,`resource_type` = ?,`isNeedSync` = ? WHERE `reskey` = ? AND `obj_token` = ?";

    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfResourceData;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfResourceData;
    /**
     * Same SET as the field above but with UPDATE OR ABORT, used by updateList; a key clash stops
     * the statement with an error instead of replacing the other row.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfResourceData_1;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByObjToken;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ResourceDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE deletes any row with the same reskey and obj_token before inserting,
        // so insert also serves as an upsert.
        this.__insertionAdapterOfResourceData = new EntityInsertionAdapter<ResourceData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ResourceData`(`reskey`,`obj_token`,`data`,`url_path`,`access_time`,`resource_type`,`isNeedSync`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResourceData value) {
                bindRow(stmt, value);
            }
        };
        this.__updateAdapterOfResourceData = new EntityDeletionOrUpdateAdapter<ResourceData>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new key that collides with another row deletes that row.
                // Since the WHERE uses the object's own key, the key normally stays the same and
                // only the other columns change.
                return "UPDATE OR REPLACE `ResourceData` SET " + COLUMNS_SET;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResourceData value) {
                bindRow(stmt, value);
                bindString(stmt, 8, value.getResKey());
                bindString(stmt, 9, value.getObjToken());
            }
        };
        this.__updateAdapterOfResourceData_1 = new EntityDeletionOrUpdateAdapter<ResourceData>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ResourceData` SET " + COLUMNS_SET;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResourceData value) {
                bindRow(stmt, value);
                bindString(stmt, 8, value.getResKey());
                bindString(stmt, 9, value.getObjToken());
            }
        };
        this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Evicts the least recently accessed rows. With num 3 and rows at access_time 5,
                // 9, 2 and 7, the rows at 2, 5 and 7 are deleted. SQLite treats a negative LIMIT
                // as no limit, so a negative num clears the table.
                return "DELETE FROM ResourceData WHERE rowid IN(SELECT rowid FROM ResourceData order by access_time asc limit ?)";
            }
        };
        this.__preparedStmtOfDeleteByObjToken = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ResourceData WHERE obj_token= ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ResourceData";
            }
        };
    }

    /**
     * A null value becomes an explicit bindNull instead of reaching bindString. There are two
     * overloads because statements and queries are separate types.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static void bindString(RoomSQLiteQuery query, int index, String value) {
        if (value == null) {
            query.bindNull(index);
        } else {
            query.bindString(index, value);
        }
    }

    /**
     * Fixes the order of placeholders 1 to 7 shared by the insert and both updates; needSync is
     * bound as 1 or 0.
     */
    private static void bindRow(SupportSQLiteStatement stmt, ResourceData value) {
        bindString(stmt, 1, value.getResKey());
        bindString(stmt, 2, value.getObjToken());
        bindString(stmt, 3, value.getData());
        bindString(stmt, 4, value.getUrlPath());
        stmt.bindLong(5, value.getAccessTime());
        stmt.bindLong(6, value.getResourceType());
        stmt.bindLong(7, value.isNeedSync() ? 1 : 0);
    }

    /**
     * Looks columns up by name, so the column order of SELECT * does not matter; a missing column
     * throws. isNeedSync reads as true for any non-zero value.
     */
    private static ResourceData readRow(Cursor _cursor) {
        final ResourceData _item = new ResourceData();
        _item.setResKey(_cursor.getString(_cursor.getColumnIndexOrThrow("reskey")));
        _item.setObjToken(_cursor.getString(_cursor.getColumnIndexOrThrow("obj_token")));
        _item.setData(_cursor.getString(_cursor.getColumnIndexOrThrow("data")));
        _item.setUrlPath(_cursor.getString(_cursor.getColumnIndexOrThrow("url_path")));
        _item.setAccessTime(_cursor.getLong(_cursor.getColumnIndexOrThrow("access_time")));
        _item.setResourceType(_cursor.getInt(_cursor.getColumnIndexOrThrow("resource_type")));
        _item.setNeedSync(_cursor.getInt(_cursor.getColumnIndexOrThrow("isNeedSync")) != 0);
        return _item;
    }

    /**
     * Takes ownership of the statement: the cursor is closed and the statement returned to its
     * pool even when reading fails, so callers must not reuse it.
     */
    private List<ResourceData> readRows(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<ResourceData> _result = new ArrayList<ResourceData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ResourceData getByResKeyAndToken(String reskey, String objToken) {
        final String _sql = "SELECT * FROM ResourceData WHERE reskey= ? and obj_token=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        bindString(_statement, 1, reskey);
        bindString(_statement, 2, objToken);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Returns null when no row matches; the primary key allows at most one row.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<String>> getNeedSyncObjTokens() {
        // The pattern has wildcards on both sides, so it matches any reskey containing
        // COMMITED_CHANGESET, case-insensitively for ASCII as SQLite's LIKE is by default.
        // DISTINCT lists each document once, however many pending change sets it has.
        final String _sql = "SELECT DISTINCT obj_token FROM ResourceData WHERE isNeedSync= 1 and reskey like \"%COMMITED_CHANGESET%\"";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<String>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<String> compute() {
                // The observer is made on the first compute and kept in this field because the
                // tracker holds it only weakly. When ResourceData changes, it calls invalidate,
                // which schedules compute to run again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("ResourceData") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Every recompute reuses the statement, so it goes back to the pool only when this
            // object is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<ResourceData> getByObjToken(String objToken) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ResourceData WHERE obj_token= ?", 1);
        bindString(_statement, 1, objToken);
        return readRows(_statement);
    }

    @Override
    public List<ResourceData> getBySyncState(boolean needSync) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ResourceData"
                + " WHERE isNeedSync= ? and reskey like \"%COMMITED_CHANGESET%\"", 1);
        // Only change-set rows are returned; needSync false gives the change sets already synced.
        _statement.bindLong(1, needSync ? 1 : 0);
        return readRows(_statement);
    }

    @Override
    public String getClientVarsToken(String objToken) {
        // The pattern has no trailing wildcard, so reskey must end in CLIENT_VARS. The result is
        // the given token itself when such a row exists and null otherwise, which makes the call a
        // presence test.
        final String _sql = "SELECT DISTINCT obj_token FROM ResourceData WHERE obj_token= ? and reskey like \"%CLIENT_VARS\"";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        bindString(_statement, 1, objToken);
        final Cursor _cursor = __db.query(_statement);
        try {
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Common path for the three deletes: it runs the statement in a transaction and returns the
     * affected row count. The finally block hands the statement back to its SharedSQLiteStatement,
     * even after an exception, so the next call can reuse it.
     */
    private int executeUpdateDelete(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            shared.release(_stmt);
        }
    }

    @Override
    public int deleteOldest(int num) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
        _stmt.bindLong(1, num);
        return executeUpdateDelete(__preparedStmtOfDeleteOldest, _stmt);
    }

    @Override
    public int deleteByObjToken(String token) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByObjToken.acquire();
        bindString(_stmt, 1, token);
        return executeUpdateDelete(__preparedStmtOfDeleteByObjToken, _stmt);
    }

    @Override
    public int deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        return executeUpdateDelete(__preparedStmtOfDeleteAll, _stmt);
    }

    @Override
    public long insert(ResourceData resourceData) {
        __db.beginTransaction();
        try {
            // Returns the row id of the inserted row.
            long _result = __insertionAdapterOfResourceData.insertAndReturnId(resourceData);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateData(ResourceData resourceData) {
        __db.beginTransaction();
        try {
            // Returns the number of rows changed, which is 0 when no row has the object's key.
            int _total = __updateAdapterOfResourceData.handle(resourceData);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateList(List<ResourceData> data) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the update for each element and returns the summed count. An
            // abort on one element skips setTransactionSuccessful, so the earlier updates roll
            // back with it.
            int _total = __updateAdapterOfResourceData_1.handleMultiple(data);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
