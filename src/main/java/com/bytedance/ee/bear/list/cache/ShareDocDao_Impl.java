/*
 * Implements ShareDocDao on a Room database. It stores ShareDoc records in the ShareDoc table and
 * reads them back, either as ShareDoc objects or joined with StatusDoc rows. The constructor
 * prepares one adapter or shared statement per write operation. Each write method runs its
 * statement inside a transaction on __db, marks it successful only after the statement returns,
 * and ends it in a finally block, so an exception rolls the change back. Each read method binds
 * its arguments into a pooled RoomSQLiteQuery, looks up every column index once, and builds one
 * object per cursor row; it closes the cursor and releases the query whether it succeeds or
 * throws. Rows are selected by user id and file path, narrowed by the type column, or by token or
 * obj_token.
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

public class ShareDocDao_Impl implements ShareDocDao {
    /**
     * Database that every statement and query runs against; its beginTransaction/endTransaction
     * pair brackets each write method.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter whose statement aborts on a constraint conflict; it binds the same twenty
     * columns, in the same order, as the replacing adapter below.
     */
    private final EntityInsertionAdapter __insertionAdapterOfShareDoc;
    /**
     * Insert adapter whose statement replaces a conflicting row; insertDocs writes through this
     * one.
     */
    private final EntityInsertionAdapter __insertionAdapterOfShareDoc_1;
    /**
     * Deletes one row per entity, matched only by its token.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShareDoc;
    /**
     * Rewrites every column of the row whose token equals the entity's token.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfShareDoc;
    /**
     * Shared statements are compiled once and handed out through acquire/release, so repeated
     * calls can reuse the compiled SQL instead of preparing it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSharedDocs;
    private final SharedSQLiteStatement __preparedStmtOfDeleteLocalDocs;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds every adapter and shared statement against the given database. None of them touches
     * the table until a DAO method uses it, so constructing the DAO runs no SQL.
     */
    public ShareDocDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfShareDoc = new EntityInsertionAdapter<ShareDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder positions that bind() fills: 1 is token, 2
                // userid, 3 filepath, 13 fake_token, 14 needSync, 17 to 19 the three flags and 20
                // share_time. Reordering one side without the other writes values into the wrong
                // columns.
                return "INSERT OR ABORT INTO `ShareDoc`(`token`,`userid`,`filepath`,`name`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`url`,`fake_token`,`needSync`,`space_id`,`link_token`,`is_external`,`is_star`,`is_pine`,`share_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ShareDoc shareDoc) {
                // Each nullable string is bound as SQL NULL when absent, because Android's
                // bindString rejects a null value instead of storing NULL.
                if (shareDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, shareDoc.getToken());
                }
                if (shareDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, shareDoc.getUserId());
                }
                if (shareDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, shareDoc.getFilePath());
                }
                if (shareDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, shareDoc.getName());
                }
                if (shareDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, shareDoc.getType());
                }
                if (shareDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, shareDoc.getCreateUid());
                }
                if (shareDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, shareDoc.getCreatorCnName());
                }
                if (shareDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, shareDoc.getCreatorEnName());
                }
                if (shareDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, shareDoc.getEditUid());
                }
                if (shareDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, shareDoc.getEditTime());
                }
                if (shareDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, shareDoc.getObjToken());
                }
                if (shareDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, shareDoc.getUrl());
                }
                if (shareDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, shareDoc.getFakeToken());
                }
                // Booleans are stored as integers: true binds 1 and false binds 0. Every read path
                // below turns any non-zero value back into true.
                supportSQLiteStatement.bindLong(14, shareDoc.isNeedSync() ? 1 : 0);
                if (shareDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, shareDoc.getSpaceId());
                }
                if (shareDoc.getLinkToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, shareDoc.getLinkToken());
                }
                supportSQLiteStatement.bindLong(17, shareDoc.isExternal() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, shareDoc.isStarred() ? 1 : 0);
                supportSQLiteStatement.bindLong(19, shareDoc.isPinned() ? 1 : 0);
                if (shareDoc.getShareTime() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, shareDoc.getShareTime());
                }
            }
        };
        this.__insertionAdapterOfShareDoc_1 = new EntityInsertionAdapter<ShareDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that violates a uniqueness constraint removes the old
                // row and takes its place instead of failing the insert. Re-inserting a refreshed
                // document therefore overwrites the cached copy.
                return "INSERT OR REPLACE INTO `ShareDoc`(`token`,`userid`,`filepath`,`name`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`url`,`fake_token`,`needSync`,`space_id`,`link_token`,`is_external`,`is_star`,`is_pine`,`share_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ShareDoc shareDoc) {
                // Binding is position-for-position identical to the aborting adapter above, so a
                // column added to one must be added to both, at the same index.
                if (shareDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, shareDoc.getToken());
                }
                if (shareDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, shareDoc.getUserId());
                }
                if (shareDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, shareDoc.getFilePath());
                }
                if (shareDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, shareDoc.getName());
                }
                if (shareDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, shareDoc.getType());
                }
                if (shareDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, shareDoc.getCreateUid());
                }
                if (shareDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, shareDoc.getCreatorCnName());
                }
                if (shareDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, shareDoc.getCreatorEnName());
                }
                if (shareDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, shareDoc.getEditUid());
                }
                if (shareDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, shareDoc.getEditTime());
                }
                if (shareDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, shareDoc.getObjToken());
                }
                if (shareDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, shareDoc.getUrl());
                }
                if (shareDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, shareDoc.getFakeToken());
                }
                supportSQLiteStatement.bindLong(14, shareDoc.isNeedSync() ? 1 : 0);
                if (shareDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, shareDoc.getSpaceId());
                }
                if (shareDoc.getLinkToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, shareDoc.getLinkToken());
                }
                supportSQLiteStatement.bindLong(17, shareDoc.isExternal() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, shareDoc.isStarred() ? 1 : 0);
                supportSQLiteStatement.bindLong(19, shareDoc.isPinned() ? 1 : 0);
                if (shareDoc.getShareTime() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, shareDoc.getShareTime());
                }
            }
        };
        this.__deletionAdapterOfShareDoc = new EntityDeletionOrUpdateAdapter<ShareDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only the token identifies the row; every other field of the passed ShareDoc is
                // ignored by the delete.
                return "DELETE FROM `ShareDoc` WHERE `token` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ShareDoc shareDoc) {
                // A null token binds NULL, and `token = NULL` never matches, so deleting such a
                // document removes nothing and reports 0.
                if (shareDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, shareDoc.getToken());
                }
            }
        };
        this.__updateAdapterOfShareDoc = new EntityDeletionOrUpdateAdapter<ShareDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Twenty SET placeholders come first, then one more for the WHERE clause, 21 in
                // all. bind() must fill all of them or the last one stays unbound.
                return "UPDATE OR ABORT `ShareDoc` SET `token` = ?,`userid` = ?,`filepath` = ?,`name` = ?,`type` = ?,`create_uid` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`obj_token` = ?,`url` = ?,`fake_token` = ?,`needSync` = ?,`space_id` = ?,`link_token` = ?,`is_external` = ?,`is_star` = ?,`is_pine` = ?,`share_time` = ? WHERE `token` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ShareDoc shareDoc) {
                if (shareDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, shareDoc.getToken());
                }
                if (shareDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, shareDoc.getUserId());
                }
                if (shareDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, shareDoc.getFilePath());
                }
                if (shareDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, shareDoc.getName());
                }
                if (shareDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, shareDoc.getType());
                }
                if (shareDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, shareDoc.getCreateUid());
                }
                if (shareDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, shareDoc.getCreatorCnName());
                }
                if (shareDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, shareDoc.getCreatorEnName());
                }
                if (shareDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, shareDoc.getEditUid());
                }
                if (shareDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, shareDoc.getEditTime());
                }
                if (shareDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, shareDoc.getObjToken());
                }
                if (shareDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, shareDoc.getUrl());
                }
                if (shareDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, shareDoc.getFakeToken());
                }
                supportSQLiteStatement.bindLong(14, shareDoc.isNeedSync() ? 1 : 0);
                if (shareDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, shareDoc.getSpaceId());
                }
                if (shareDoc.getLinkToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, shareDoc.getLinkToken());
                }
                supportSQLiteStatement.bindLong(17, shareDoc.isExternal() ? 1 : 0);
                supportSQLiteStatement.bindLong(18, shareDoc.isStarred() ? 1 : 0);
                supportSQLiteStatement.bindLong(19, shareDoc.isPinned() ? 1 : 0);
                if (shareDoc.getShareTime() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, shareDoc.getShareTime());
                }
                // Position 21 feeds the WHERE clause with the same token already bound at position
                // 1. The row is found by its current token, and that token is written back
                // unchanged.
                if (shareDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, shareDoc.getToken());
                }
            }
        };
        this.__preparedStmtOfDeleteSharedDocs = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes only rows of the given user and path whose type is 2 or 3; rows of type
                // 0 at the same path stay.
                return "DELETE FROM ShareDoc WHERE userid= ? and filepath=? and (type = 2 or type = 3)";
            }
        };
        this.__preparedStmtOfDeleteLocalDocs = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes only type-0 rows of the given user and path, the same subset
                // getDocsByUserAndPath returns; rows of type 2 or 3 are left.
                return "DELETE FROM ShareDoc WHERE userid= ? and filepath=? and type = 0";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of every user is removed.
                return "DELETE FROM ShareDoc ";
            }
        };
    }

    @Override
    public long[] insertDocs(List<ShareDoc> list) {
        this.__db.beginTransaction();
        try {
            long[] insertAndReturnIdsArray = this.__insertionAdapterOfShareDoc_1.insertAndReturnIdsArray(list);
            // Reached only when every insert returned. If an exception skips this line,
            // endTransaction in the finally block rolls the batch back.
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsArray;
        } finally {
            // Always runs, committing when the transaction was marked successful and rolling back
            // otherwise.
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteDoc(ShareDoc shareDoc) {
        this.__db.beginTransaction();
        try {
            // handle runs the bound DELETE and yields the number of rows it affected.
            int handle = this.__deletionAdapterOfShareDoc.handle(shareDoc) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateDocs(List<ShareDoc> list) {
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the UPDATE once per element and sums the affected-row
            // counts.
            int handleMultiple = this.__updateAdapterOfShareDoc.handleMultiple(list) + 0;
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteSharedDocs(String userId, String filePath) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteSharedDocs.acquire();
        this.__db.beginTransaction();
        try {
            // A null argument binds NULL, which no `=` comparison matches, so the call then
            // deletes nothing.
            if (userId == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, userId);
            }
            if (filePath == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, filePath);
            }
            // The number of deleted rows is discarded; the method reports nothing back to the
            // caller.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction, in the finally block, so the shared statement is
            // handed back even when the delete throws.
            this.__preparedStmtOfDeleteSharedDocs.release(acquire);
        }
    }

    @Override
    public void deleteLocalDocs(String userId, String filePath) {
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteLocalDocs.acquire();
        this.__db.beginTransaction();
        try {
            if (userId == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, userId);
            }
            if (filePath == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, filePath);
            }
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteLocalDocs.release(acquire);
        }
    }

    @Override
    public int deleteAll() {
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of rows the DELETE removed, which becomes the
            // result.
            int execute = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return execute;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public List<ShareDoc> getDocsByUserAndToken(String userId, String token) {
        // The second argument is the number of placeholders the pooled query must hold; it has to
        // match the two `?` in the SQL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ShareDoc WHERE userid= ? and token=?", 2);
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        if (token == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, token);
        }
        // The query runs outside any transaction, so it sees whatever has been committed when it
        // executes.
        Cursor query = this.__db.query(acquire);
        try {
            // Each index is looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks that column.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("token");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_uid");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("fake_token");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("needSync");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("link_token");
            // i is the needSync column index, read after the constructor call through this alias.
            int i = columnIndexOrThrow14;
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("is_star");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("is_pine");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("share_time");
            // The list is sized from the cursor's row count so it does not regrow while filling.
            ArrayList<ShareDoc> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The constructor takes its values in a different order from the table: userid
                // first, then name, then token, with filepath twelfth. Matching each argument to
                // its index variable matters more than their order here.
                ShareDoc shareDoc = new ShareDoc(query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow15), query.getString(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17) != 0, query.getInt(columnIndexOrThrow18) != 0, query.getInt(columnIndexOrThrow19) != 0, query.getString(columnIndexOrThrow20));
                // fake_token and needSync are not constructor parameters, so they are copied in
                // through setters after the object is built.
                shareDoc.setFakeToken(query.getString(columnIndexOrThrow13));
                shareDoc.setNeedSync(query.getInt(i) != 0);
                arrayList.add(shareDoc);
            }
            // The cursor is closed before the query is released; once release returns the query to
            // Room's pool it must not be used again.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }

    @Override
    public List<ShareDoc> getDocsByObjToken(String objToken) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ShareDoc WHERE obj_token=?", 1);
        // A null objToken binds NULL, which `obj_token = NULL` never matches, so the result is
        // then an empty list.
        if (objToken == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, objToken);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("token");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_uid");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("fake_token");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("needSync");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("link_token");
            int i = columnIndexOrThrow14;
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("is_star");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("is_pine");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("share_time");
            ArrayList<ShareDoc> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Same mapping as getDocsByUserAndToken: constructor arguments in their own order,
                // then fake_token and needSync set through setters.
                ShareDoc shareDoc = new ShareDoc(query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow15), query.getString(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17) != 0, query.getInt(columnIndexOrThrow18) != 0, query.getInt(columnIndexOrThrow19) != 0, query.getString(columnIndexOrThrow20));
                shareDoc.setFakeToken(query.getString(columnIndexOrThrow13));
                shareDoc.setNeedSync(query.getInt(i) != 0);
                arrayList.add(shareDoc);
            }
            // Cursor closed first, then the pooled query released, on the success path just as in
            // the catch block below.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }

    @Override
    public List<ShareDocJoinStatusResult> getJoinedDocs(String userId, String filePath) {
        // The LEFT OUTER JOIN keeps every ShareDoc row even without a StatusDoc whose doc_token
        // equals its obj_token; the StatusDoc columns of such a row come back as NULL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ShareDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token WHERE userid= ? and filepath=? and (type = 2 or type = 3)", 2);
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        if (filePath == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, filePath);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("token");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_uid");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("fake_token");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("needSync");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("link_token");
            int i = columnIndexOrThrow14;
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("is_star");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("share_time");
            // From here the indexes point at StatusDoc columns: doc_token, doc_type,
            // doc_cache_status, doc_sync_status and update_time.
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("doc_token");
            int columnIndexOrThrow21 = query.getColumnIndexOrThrow("doc_type");
            int columnIndexOrThrow22 = query.getColumnIndexOrThrow("doc_cache_status");
            int columnIndexOrThrow23 = query.getColumnIndexOrThrow("doc_sync_status");
            int columnIndexOrThrow24 = query.getColumnIndexOrThrow("update_time");
            ArrayList<ShareDocJoinStatusResult> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The result object is filled through its public fields, one assignment per
                // column, instead of through a constructor.
                ShareDocJoinStatusResult shareDocJoinStatusResult = new ShareDocJoinStatusResult();
                shareDocJoinStatusResult.token = query.getString(columnIndexOrThrow);
                shareDocJoinStatusResult.userId = query.getString(columnIndexOrThrow2);
                shareDocJoinStatusResult.filePath = query.getString(columnIndexOrThrow3);
                shareDocJoinStatusResult.name = query.getString(columnIndexOrThrow4);
                shareDocJoinStatusResult.type = query.getString(columnIndexOrThrow5);
                shareDocJoinStatusResult.createUid = query.getString(columnIndexOrThrow6);
                shareDocJoinStatusResult.creatorCnName = query.getString(columnIndexOrThrow7);
                shareDocJoinStatusResult.creatorEnName = query.getString(columnIndexOrThrow8);
                shareDocJoinStatusResult.editUid = query.getString(columnIndexOrThrow9);
                shareDocJoinStatusResult.editTime = query.getString(columnIndexOrThrow10);
                shareDocJoinStatusResult.objToken = query.getString(columnIndexOrThrow11);
                shareDocJoinStatusResult.url = query.getString(columnIndexOrThrow12);
                shareDocJoinStatusResult.fakeToken = query.getString(columnIndexOrThrow13);
                // needSync and the two flags that follow use the same non-zero-is-true rule as the
                // ShareDoc reads.
                shareDocJoinStatusResult.needSync = query.getInt(i) != 0;
                shareDocJoinStatusResult.spaceId = query.getString(columnIndexOrThrow15);
                shareDocJoinStatusResult.linkToken = query.getString(columnIndexOrThrow16);
                shareDocJoinStatusResult.external = query.getInt(columnIndexOrThrow17) != 0;
                shareDocJoinStatusResult.starred = query.getInt(columnIndexOrThrow18) != 0;
                shareDocJoinStatusResult.shareTime = query.getString(columnIndexOrThrow19);
                // docToken is null when the row found no StatusDoc partner, since the join fills
                // that column with NULL.
                shareDocJoinStatusResult.docToken = query.getString(columnIndexOrThrow20);
                // doc_type is tested with isNull first so a row without a StatusDoc match gets a
                // null docType instead of a number.
                if (query.isNull(columnIndexOrThrow21)) {
                    shareDocJoinStatusResult.docType = null;
                } else {
                    shareDocJoinStatusResult.docType = Integer.valueOf(query.getInt(columnIndexOrThrow21));
                }
                // These status fields are read with getInt and getLong directly, with no isNull
                // test, so unlike docType they carry no null marker for a row without a StatusDoc
                // match.
                shareDocJoinStatusResult.docCacheStatus = query.getInt(columnIndexOrThrow22);
                shareDocJoinStatusResult.docSyncStatus = query.getInt(columnIndexOrThrow23);
                shareDocJoinStatusResult.updateTime = query.getLong(columnIndexOrThrow24);
                arrayList.add(shareDocJoinStatusResult);
            }
            // Same release order as the other reads: close the cursor, then hand the query back to
            // the pool.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }

    @Override
    public List<ShareDoc> getDocsByUserAndPath(String userId, String filePath) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ShareDoc WHERE userid= ? and filepath=? and type = 0", 2);
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        // A null filePath binds NULL; since `filepath = NULL` matches no row, the list is then
        // empty.
        if (filePath == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, filePath);
        }
        // Runs outside a transaction, reading whatever has been committed so far.
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("token");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_uid");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("fake_token");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("needSync");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("link_token");
            int i = columnIndexOrThrow14;
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("is_star");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("is_pine");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("share_time");
            ArrayList<ShareDoc> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Maps each row through the same reordered constructor arguments used by the other
                // ShareDoc reads.
                ShareDoc shareDoc = new ShareDoc(query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow15), query.getString(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17) != 0, query.getInt(columnIndexOrThrow18) != 0, query.getInt(columnIndexOrThrow19) != 0, query.getString(columnIndexOrThrow20));
                shareDoc.setFakeToken(query.getString(columnIndexOrThrow13));
                shareDoc.setNeedSync(query.getInt(i) != 0);
                arrayList.add(shareDoc);
            }
            // Closes the cursor and releases the pooled query before returning the filled list.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            acquire.release();
            throw th;
        }
    }

    @Override
    public List<ShareDoc> getByUserIdAndFilePath(String userId, String filePath) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ShareDoc WHERE userid= ? and filepath=?", 2);
        // A null userId or filePath binds NULL. Since `= NULL` never matches, the result is then an
        // empty list, not an error.
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        if (filePath == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, filePath);
        }
        // Each call gets a fresh cursor from the pooled query bound above.
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("token");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_uid");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("url");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("fake_token");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("needSync");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("link_token");
            int i = columnIndexOrThrow14;
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("is_star");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("is_pine");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("share_time");
            ArrayList<ShareDoc> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Same constructor mapping as the other ShareDoc reads; filepath is the twelfth
                // argument and token the third.
                ShareDoc shareDoc = new ShareDoc(query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow15), query.getString(columnIndexOrThrow16), query.getInt(columnIndexOrThrow17) != 0, query.getInt(columnIndexOrThrow18) != 0, query.getInt(columnIndexOrThrow19) != 0, query.getString(columnIndexOrThrow20));
                // fake_token and needSync are set after construction, as in every ShareDoc read
                // here.
                shareDoc.setFakeToken(query.getString(columnIndexOrThrow13));
                shareDoc.setNeedSync(query.getInt(i) != 0);
                arrayList.add(shareDoc);
            }
            // Close the cursor, then release the query, before the list is returned.
            query.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            // On failure the cursor and query are cleaned up the same way, and the exception is
            // rethrown to the caller.
            query.close();
            acquire.release();
            throw th;
        }
    }
}
