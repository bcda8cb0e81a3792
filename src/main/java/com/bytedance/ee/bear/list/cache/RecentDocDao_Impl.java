/*
 * Maps RecentDoc objects to rows of the RecentDoc table in a Room database and back. The
 * constructor compiles every write once: three entity adapters write whole objects
 * (insert-or-replace, delete by obj_token, full update), and six shared statements run fixed SQL
 * writes. Each write method binds its arguments and runs inside a database transaction that
 * commits only if no exception escapes, then returns its statement for reuse. Read methods borrow
 * a pooled query, bind it, copy cursor rows into new objects by column name, and close the cursor
 * and release the query on success and on failure. Every String argument is bound as SQL NULL when
 * it is null, so an equality filter on a null argument matches no rows.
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

/**
 * Apart from the database handle, holds only compiled statements and adapters built once in the
 * constructor; no per-call data is kept between calls.
 */
public class RecentDocDao_Impl implements RecentDocDao {
    /**
     * Every adapter and shared statement below is compiled against this database, and every write
     * method opens and ends its transaction on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole RecentDoc objects with INSERT OR REPLACE, so a new row that clashes with a
     * stored row on a unique key makes SQLite delete the stored row and insert the new one instead
     * of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecentDoc;
    /**
     * Deletes by obj_token alone; every other field of the passed object is ignored when choosing
     * the row.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecentDoc;
    /**
     * Rewrites all eighteen columns of the row whose obj_token equals the object's own obj_token.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentDoc;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and lends the compiled statement through
     * acquire(); the borrower must hand it back with release() so the next call can reuse it. This
     * one backs deleteByObjToken.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByToken;
    /**
     * Backs deleteLocalDocs; its filter spares rows that carry a fake_token.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndPath;
    /**
     * Backs resolveFakeToken; rewrites the key and clears both sync flags in one statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateToken;
    /**
     * Backs replaceFakeToken; rewrites the key and both time columns in one statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTimes;
    /**
     * Backs deleteAll; has no placeholders, so nothing is bound before it runs.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Backs updateNameAndUrl; changes only two text columns of one keyed row.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateNameAndUrl;

    public RecentDocDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentDoc = new EntityInsertionAdapter<RecentDoc>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the binding order: placeholder n here is filled by index n
                // in bind below, so adding or moving a column means changing this list and the
                // bind method together, and the same in the update adapter.
                return "INSERT OR REPLACE INTO `RecentDoc`(`obj_token`,`userid`,`filepath`,`name`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`url`,`fake_token`,`needSync`,`is_external`,`is_star`,`is_pine`,`open_time`,`offline_create`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentDoc value) {
                if (value.getObjToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjToken());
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
                if (value.getUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getUrl());
                }
                if (value.getFakeToken() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFakeToken());
                }
                // Booleans are stored as INTEGER 1 or 0; every reader in this class turns any
                // nonzero value back into true. Example: isNeedSync() true binds 1 at position 13.
                stmt.bindLong(13, (long) (value.isNeedSync() ? 1 : 0));
                stmt.bindLong(14, (long) (value.isExternal() ? 1 : 0));
                stmt.bindLong(15, (long) (value.isStarred() ? 1 : 0));
                stmt.bindLong(16, (long) (value.isPinned() ? 1 : 0));
                // open_time sits after the four flags at position 17 because that is where it
                // appears in the column list, not next to edit_time.
                if (value.getOpenTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getOpenTime());
                }
                // offline_create is the last of the eighteen columns; the insert SQL has exactly
                // eighteen placeholders, so no position is left unbound.
                stmt.bindLong(18, (long) (value.isOfflineCreate() ? 1 : 0));
            }
        };
        this.__deletionAdapterOfRecentDoc = new EntityDeletionOrUpdateAdapter<RecentDoc>(__db) {
            @Override
            public String createQuery() {
                // Only the key is bound, so deleting an object whose other fields are stale still
                // removes the stored row with the same obj_token.
                return "DELETE FROM `RecentDoc` WHERE `obj_token` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentDoc value) {
                // A null obj_token binds NULL, and `obj_token = NULL` is never true in SQL, so
                // such a delete removes nothing and handle reports 0.
                if (value.getObjToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjToken());
                }
            }
        };
        this.__updateAdapterOfRecentDoc = new EntityDeletionOrUpdateAdapter<RecentDoc>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation stop this statement with an
                // exception; in updateDocs that exception skips setTransactionSuccessful, so the
                // whole batch rolls back.
                return "UPDATE OR ABORT `RecentDoc` SET `obj_token` = ?,`userid` = ?,`filepath` = ?,`name` = ?,`type` = ?,`create_uid` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`url` = ?,`fake_token` = ?,`needSync` = ?,`is_external` = ?,`is_star` = ?,`is_pine` = ?,`open_time` = ?,`offline_create` = ? WHERE `obj_token` = ?";
            }

            // Binds the eighteen SET values in the same order as the insert adapter, then binds
            // the key a second time for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, RecentDoc value) {
                if (value.getObjToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getObjToken());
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
                if (value.getUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getUrl());
                }
                if (value.getFakeToken() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFakeToken());
                }
                stmt.bindLong(13, (long) (value.isNeedSync() ? 1 : 0));
                stmt.bindLong(14, (long) (value.isExternal() ? 1 : 0));
                stmt.bindLong(15, (long) (value.isStarred() ? 1 : 0));
                stmt.bindLong(16, (long) (value.isPinned() ? 1 : 0));
                if (value.getOpenTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getOpenTime());
                }
                stmt.bindLong(18, (long) (value.isOfflineCreate() ? 1 : 0));
                // Position 19 takes the same getObjToken() value as position 1, so this adapter
                // can never change a row's key: it sets obj_token to the value it already matched.
                // Changing a key goes through resolveFakeToken or replaceFakeToken instead.
                if (value.getObjToken() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getObjToken());
                }
            }
        };
        this.__preparedStmtOfDeleteByToken = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same effect as the deletion adapter, but driven by a bare token string instead
                // of a RecentDoc object.
                return "DELETE FROM RecentDoc WHERE obj_token =?";
            }
        };
        this.__preparedStmtOfDeleteByUserAndPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches rows of one user and one path whose fake_token is NULL; rows that still
                // carry a fake_token survive. A null userId or path matches nothing, since `=
                // NULL` is never true.
                return "DELETE FROM RecentDoc WHERE userid= ? AND filepath=? AND fake_token IS NULL";
            }
        };
        this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows whose obj_token equals the second argument get the first argument as their
                // new key and have needSync and offline_create reset to 0; fake_token is not
                // touched.
                return "UPDATE RecentDoc SET obj_token =?, needSync=0, offline_create=0 WHERE obj_token =?";
            }
        };
        this.__preparedStmtOfUpdateTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is new key, edit_time, open_time, old key; replaceFakeToken
                // binds nowTime into both middle positions.
                return "UPDATE RecentDoc SET obj_token =?, edit_time =?, open_time =? WHERE obj_token =?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row of every user is removed.
                return "DELETE FROM RecentDoc";
            }
        };
        this.__preparedStmtOfUpdateNameAndUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders run name, url, then the key, which is not the order of
                // updateNameAndUrl's parameters.
                return "UPDATE RecentDoc SET name = ?, url = ? WHERE obj_token = ?";
            }
        };
    }

    @Override
    public long[] insertDocsVarargs(RecentDoc... recentDocs) {
        this.__db.beginTransaction();
        try {
            // Returns one rowid per doc in argument order; with REPLACE, a doc that displaced a
            // stored row gets the rowid of its new row. Example: three docs give a three-element
            // array.
            long[] result = this.__insertionAdapterOfRecentDoc.insertAndReturnIdsArray(recentDocs);
            // Reached only when every insert succeeded; without this call endTransaction would
            // roll the inserts back.
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            // endTransaction commits when setTransactionSuccessful ran and rolls back otherwise,
            // so it must run on every path, hence the finally block.
            this.__db.endTransaction();
        }
    }

    @Override
    public long[] insertDocs(List<RecentDoc> docList) {
        this.__db.beginTransaction();
        try {
            long[] result = this.__insertionAdapterOfRecentDoc.insertAndReturnIdsArray(docList);
            this.__db.setTransactionSuccessful();
            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteDoc(RecentDoc doc) {
        this.__db.beginTransaction();
        try {
            int total = __deletionAdapterOfRecentDoc.handle(doc) + 0;
            this.__db.setTransactionSuccessful();
            return total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateDocs(List<RecentDoc> list) {
        this.__db.beginTransaction();
        try {
            int total = __updateAdapterOfRecentDoc.handleMultiple(list) + 0;
            this.__db.setTransactionSuccessful();
            return total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteByObjToken(String token) {
        // The statement is borrowed before the transaction and released in the finally block after
        // endTransaction, so it goes back to its pool even when executeUpdateDelete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByToken.acquire();
        this.__db.beginTransaction();
        try {
            if (token == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, token);
            }
            // executeUpdateDelete reports how many rows the DELETE removed; that count is returned
            // only after the commit has been requested.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByToken.release(_stmt);
        }
    }

    @Override
    public void deleteLocalDocs(String userId, String path) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUserAndPath.acquire();
        this.__db.beginTransaction();
        try {
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }
            if (path == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, path);
            }
            // The count is not kept, so callers cannot tell whether any row matched.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUserAndPath.release(_stmt);
        }
    }

    @Override
    public int resolveFakeToken(String oldToken, String newToken) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateToken.acquire();
        this.__db.beginTransaction();
        try {
            // newToken goes to placeholder 1 and oldToken to placeholder 2 because the SQL lists
            // the SET value before the WHERE key, the reverse of the parameter order; swapping
            // them would look up rows by the new token.
            if (newToken == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, newToken);
            }
            if (oldToken == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, oldToken);
            }
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateToken.release(_stmt);
        }
    }

    @Override
    public int replaceFakeToken(String oldToken, String newToken, String nowTime) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTimes.acquire();
        this.__db.beginTransaction();
        try {
            if (newToken == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, newToken);
            }
            // edit_time and open_time both take nowTime
            if (nowTime == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, nowTime);
            }
            // Placeholder 3 is open_time; a null nowTime clears both time columns.
            if (nowTime == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, nowTime);
            }
            // The old key is bound last, matching the WHERE placeholder at the end of the SQL.
            if (oldToken == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, oldToken);
            }
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTimes.release(_stmt);
        }
    }

    @Override
    public int deleteAll() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<RecentDoc> getDocsByUserAndObjToken(String userId, String objToken) {
        // The second argument is the placeholder count, 2 here; the pooled query must be released
        // once the cursor is done.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc WHERE userid= ? and obj_token=?", 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (objToken == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, objToken);
        }
        // The query runs outside any transaction, so rows written by other calls in between may or
        // may not be seen.
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, which the catch block turns
            // into closing and rethrowing.
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("is_pine");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            // getCount sizes the list so it does not grow while rows are added; zero rows give an
            // empty list, never null.
            List<RecentDoc> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor takes fifteen values in its own order, which is not column
                // order: userid comes first and obj_token ninth, so reordering constructor
                // parameters means reordering these reads.
                RecentDoc _item = new RecentDoc(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfCreateUid), _cursor.getString(_cursorIndexOfCreatorCnName), _cursor.getString(_cursorIndexOfCreatorEnName), _cursor.getString(_cursorIndexOfEditUid), _cursor.getString(_cursorIndexOfEditTime), _cursor.getString(_cursorIndexOfObjToken), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFilePath), _cursor.getInt(_cursorIndexOfExternal) != 0, _cursor.getInt(_cursorIndexOfStarred) != 0, _cursor.getInt(_cursorIndexOfPinned) != 0, _cursor.getString(_cursorIndexOfOpenTime));
                // fake_token, needSync and offline_create are not constructor arguments, so they
                // are set on the new object afterwards; skipping these lines would leave those
                // fields at the object's defaults.
                _item.setFakeToken(_cursor.getString(_cursorIndexOfFakeToken));
                _item.setNeedSync(_cursor.getInt(_cursorIndexOfNeedSync) != 0);
                _item.setOfflineCreate(_cursor.getInt(_cursorIndexOfOfflineCreate) != 0);
                _result.add(_item);
            }
            // The cursor is closed before the query is released, and this happens only once all
            // rows have been copied out.
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public List<RecentDoc> getDocsByObjToken(String objToken) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc WHERE obj_token=?", 1);
        if (objToken == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, objToken);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("is_pine");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            List<RecentDoc> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecentDoc _item = new RecentDoc(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfCreateUid), _cursor.getString(_cursorIndexOfCreatorCnName), _cursor.getString(_cursorIndexOfCreatorEnName), _cursor.getString(_cursorIndexOfEditUid), _cursor.getString(_cursorIndexOfEditTime), _cursor.getString(_cursorIndexOfObjToken), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFilePath), _cursor.getInt(_cursorIndexOfExternal) != 0, _cursor.getInt(_cursorIndexOfStarred) != 0, _cursor.getInt(_cursorIndexOfPinned) != 0, _cursor.getString(_cursorIndexOfOpenTime));
                _item.setFakeToken(_cursor.getString(_cursorIndexOfFakeToken));
                _item.setNeedSync(_cursor.getInt(_cursorIndexOfNeedSync) != 0);
                _item.setOfflineCreate(_cursor.getInt(_cursorIndexOfOfflineCreate) != 0);
                _result.add(_item);
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public RecentDoc getDocByObjToken(String docToken) {
        RecentDoc _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc WHERE obj_token=?", 1);
        if (docToken == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, docToken);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("is_pine");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            // moveToFirst is false on an empty result, which takes the null branch.
            if (_cursor.moveToFirst()) {
                RecentDoc _result2 = new RecentDoc(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfCreateUid), _cursor.getString(_cursorIndexOfCreatorCnName), _cursor.getString(_cursorIndexOfCreatorEnName), _cursor.getString(_cursorIndexOfEditUid), _cursor.getString(_cursorIndexOfEditTime), _cursor.getString(_cursorIndexOfObjToken), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFilePath), _cursor.getInt(_cursorIndexOfExternal) != 0, _cursor.getInt(_cursorIndexOfStarred) != 0, _cursor.getInt(_cursorIndexOfPinned) != 0, _cursor.getString(_cursorIndexOfOpenTime));
                _result2.setFakeToken(_cursor.getString(_cursorIndexOfFakeToken));
                _result2.setNeedSync(_cursor.getInt(_cursorIndexOfNeedSync) != 0);
                _result2.setOfflineCreate(_cursor.getInt(_cursorIndexOfOfflineCreate) != 0);
                _result = _result2;
            } else {
                _result = null;
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public List<RecentDoc> getDocsWithFakeToken(String userId) {
        // IS NOT NULL keeps rows with any fake_token value, empty string included; a null userId
        // matches no rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc WHERE userid =? AND fake_token IS NOT NULL", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("is_pine");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            List<RecentDoc> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecentDoc _item = new RecentDoc(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfCreateUid), _cursor.getString(_cursorIndexOfCreatorCnName), _cursor.getString(_cursorIndexOfCreatorEnName), _cursor.getString(_cursorIndexOfEditUid), _cursor.getString(_cursorIndexOfEditTime), _cursor.getString(_cursorIndexOfObjToken), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFilePath), _cursor.getInt(_cursorIndexOfExternal) != 0, _cursor.getInt(_cursorIndexOfStarred) != 0, _cursor.getInt(_cursorIndexOfPinned) != 0, _cursor.getString(_cursorIndexOfOpenTime));
                _item.setFakeToken(_cursor.getString(_cursorIndexOfFakeToken));
                _item.setNeedSync(_cursor.getInt(_cursorIndexOfNeedSync) != 0);
                _item.setOfflineCreate(_cursor.getInt(_cursorIndexOfOfflineCreate) != 0);
                _result.add(_item);
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public List<RecentDocJoinStatusResult> getJoinedDocs(String userId, String baseUrl) {
        // The LEFT OUTER JOIN keeps RecentDoc rows that have no StatusDoc row, with the StatusDoc
        // columns NULL. open_time is stored by bindString, so the descending order is text order;
        // values sort as times only when they share one fixed-width format.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token WHERE P.userid= ? and P.filepath=? ORDER BY open_time DESC", 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (baseUrl == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, baseUrl);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            // These five columns come from StatusDoc; the join matches them through doc_token
            // equal to the document's obj_token.
            int _cursorIndexOfDocToken = _cursor.getColumnIndexOrThrow("doc_token");
            int _cursorIndexOfDocType = _cursor.getColumnIndexOrThrow("doc_type");
            int _cursorIndexOfDocCacheStatus = _cursor.getColumnIndexOrThrow("doc_cache_status");
            int _cursorIndexOfDocSyncStatus = _cursor.getColumnIndexOrThrow("doc_sync_status");
            int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            List<RecentDocJoinStatusResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The result type is filled through its fields one by one rather than through a
                // constructor.
                RecentDocJoinStatusResult _item = new RecentDocJoinStatusResult();
                _item.objToken = _cursor.getString(_cursorIndexOfObjToken);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.createUid = _cursor.getString(_cursorIndexOfCreateUid);
                _item.creatorCnName = _cursor.getString(_cursorIndexOfCreatorCnName);
                _item.creatorEnName = _cursor.getString(_cursorIndexOfCreatorEnName);
                _item.editUid = _cursor.getString(_cursorIndexOfEditUid);
                _item.editTime = _cursor.getString(_cursorIndexOfEditTime);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.fakeToken = _cursor.getString(_cursorIndexOfFakeToken);
                _item.needSync = _cursor.getInt(_cursorIndexOfNeedSync) != 0;
                _item.external = _cursor.getInt(_cursorIndexOfExternal) != 0;
                _item.starred = _cursor.getInt(_cursorIndexOfStarred) != 0;
                _item.openTime = _cursor.getString(_cursorIndexOfOpenTime);
                _item.offlineCreate = _cursor.getInt(_cursorIndexOfOfflineCreate) != 0;
                _item.docToken = _cursor.getString(_cursorIndexOfDocToken);
                // The isNull check lets a document with no StatusDoc row report a null docType
                // instead of an Integer value.
                if (_cursor.isNull(_cursorIndexOfDocType)) {
                    _item.docType = null;
                } else {
                    _item.docType = Integer.valueOf(_cursor.getInt(_cursorIndexOfDocType));
                }
                _item.docCacheStatus = _cursor.getInt(_cursorIndexOfDocCacheStatus);
                _item.docSyncStatus = _cursor.getInt(_cursorIndexOfDocSyncStatus);
                // update_time is read as a long, while the RecentDoc time columns are read as
                // strings.
                _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.add(_item);
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public List<RecentDoc> getByUserIdAndFilePath(String userId, String filePath) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentDoc WHERE userid= ? and filepath=?", 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (filePath == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, filePath);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfObjToken = _cursor.getColumnIndexOrThrow("obj_token");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userid");
            int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filepath");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfCreateUid = _cursor.getColumnIndexOrThrow("create_uid");
            int _cursorIndexOfCreatorCnName = _cursor.getColumnIndexOrThrow("creator_cn_name");
            int _cursorIndexOfCreatorEnName = _cursor.getColumnIndexOrThrow("creator_en_name");
            int _cursorIndexOfEditUid = _cursor.getColumnIndexOrThrow("edit_uid");
            int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("edit_time");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFakeToken = _cursor.getColumnIndexOrThrow("fake_token");
            int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("needSync");
            int _cursorIndexOfExternal = _cursor.getColumnIndexOrThrow("is_external");
            int _cursorIndexOfStarred = _cursor.getColumnIndexOrThrow("is_star");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("is_pine");
            int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("open_time");
            int _cursorIndexOfOfflineCreate = _cursor.getColumnIndexOrThrow("offline_create");
            List<RecentDoc> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecentDoc _item = new RecentDoc(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfCreateUid), _cursor.getString(_cursorIndexOfCreatorCnName), _cursor.getString(_cursorIndexOfCreatorEnName), _cursor.getString(_cursorIndexOfEditUid), _cursor.getString(_cursorIndexOfEditTime), _cursor.getString(_cursorIndexOfObjToken), _cursor.getString(_cursorIndexOfUrl), _cursor.getString(_cursorIndexOfFilePath), _cursor.getInt(_cursorIndexOfExternal) != 0, _cursor.getInt(_cursorIndexOfStarred) != 0, _cursor.getInt(_cursorIndexOfPinned) != 0, _cursor.getString(_cursorIndexOfOpenTime));
                _item.setFakeToken(_cursor.getString(_cursorIndexOfFakeToken));
                _item.setNeedSync(_cursor.getInt(_cursorIndexOfNeedSync) != 0);
                _item.setOfflineCreate(_cursor.getInt(_cursorIndexOfOfflineCreate) != 0);
                _result.add(_item);
            }
            _cursor.close();
            _statement.release();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.release();
            throw th;
        }
    }

    @Override
    public int updateNameAndUrl(String objToken, String name, String url) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateNameAndUrl.acquire();
        this.__db.beginTransaction();
        try {
            // Binds in placeholder order (name, url, key), not in parameter order, where objToken
            // comes first.
            bindStringOrNull(_stmt, 1, name);
            bindStringOrNull(_stmt, 2, url);
            bindStringOrNull(_stmt, 3, objToken);
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateNameAndUrl.release(_stmt);
        }
    }

    /**
     * Binds SQL NULL for a null value and the text otherwise, the same two-way choice the other
     * methods spell out inline.
     */
    private static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }
}
