/*
 * Stores and reads OfflineOperateDoc rows in the OfflineOperateDoc table through Room's statement
 * helpers. The constructor builds an insert adapter, an update adapter and two reusable delete
 * statements against the given database. The write methods bind a document's eighteen fields in
 * one fixed column order, run the statement, and commit only if no exception escapes. The read
 * methods acquire a pooled query, bind the filters, and copy each cursor row into a new
 * OfflineOperateDoc, turning stored 0/1 integers back into booleans.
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
 * Implements OfflineOperateDocDao over a single RoomDatabase; the statement objects are created
 * once in the constructor and reused by every call on this instance.
 */
public class OfflineOperateDocDao_Impl implements OfflineOperateDocDao {
    /**
     * Shared by all adapters and methods; each write method begins and ends its own transaction on
     * it.
     */
    private final RoomDatabase database;
    /**
     * Insert helper whose statement uses OR REPLACE, so a document whose key clashes with an
     * existing row overwrites that row instead of failing.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Update helper used by both update overloads; it picks the target row by the id column.
     */
    private final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;
    /**
     * Reusable delete statement; acquire and release in deleteByFakeToken let repeated calls share
     * one compiled statement.
     */
    private final SharedSQLiteStatement deleteByFakeTokenStatement;
    private final SharedSQLiteStatement deleteByUseridStatement;

    /**
     * Only builds the statement holders; no SQL is compiled or run until a method is called.
     */
    public OfflineOperateDocDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<OfflineOperateDoc>(roomDatabase) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a primary id of 0 into NULL, so a document never saved is
                // inserted with a NULL id rather than 0. A non-zero id is inserted as given and,
                // under OR REPLACE, overwrites any row already holding that id.
                return "INSERT OR REPLACE INTO `OfflineOperateDoc`(`id`,`fakeToken`,`groups`,`operator`,`userid`,`needSync`,`filepath`,`name`,`token`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`url`,`offline_create`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineOperateDoc offlineOperateDoc) {
                // Positions 1 to 18 follow the column list in createQuery; changing the column
                // order there means renumbering every bind below.
                supportSQLiteStatement.bindLong(1, offlineOperateDoc.getPrimaryId());
                // bindString is only ever given non-null values; a null field is written as SQL
                // NULL through bindNull.
                if (offlineOperateDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, offlineOperateDoc.getFakeToken());
                }
                supportSQLiteStatement.bindLong(3, offlineOperateDoc.getGroups());
                supportSQLiteStatement.bindLong(4, offlineOperateDoc.getOperator());
                if (offlineOperateDoc.getUserid() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, offlineOperateDoc.getUserid());
                }
                // Booleans are stored as 1 or 0; the readers below treat any non-zero needSync as
                // true.
                supportSQLiteStatement.bindLong(6, (long) (offlineOperateDoc.isNeedSync() ? 1 : 0));
                if (offlineOperateDoc.getFilepath() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, offlineOperateDoc.getFilepath());
                }
                if (offlineOperateDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, offlineOperateDoc.getName());
                }
                if (offlineOperateDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, offlineOperateDoc.getToken());
                }
                if (offlineOperateDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, offlineOperateDoc.getType());
                }
                if (offlineOperateDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, offlineOperateDoc.getCreateUid());
                }
                if (offlineOperateDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, offlineOperateDoc.getCreatorCnName());
                }
                if (offlineOperateDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, offlineOperateDoc.getCreatorEnName());
                }
                if (offlineOperateDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, offlineOperateDoc.getEditUid());
                }
                if (offlineOperateDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, offlineOperateDoc.getEditTime());
                }
                if (offlineOperateDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, offlineOperateDoc.getObjToken());
                }
                if (offlineOperateDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, offlineOperateDoc.getUrl());
                }
                // offline_create uses the same 1/0 encoding as needSync.
                supportSQLiteStatement.bindLong(18, (long) (offlineOperateDoc.isOfflineCreate() ? 1 : 0));
            }
        };
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<OfflineOperateDoc>(roomDatabase) {

            @Override
            public String createQuery() {
                // Unlike the insert, this statement has nineteen parameters: the eighteen column
                // values, then the id again for the WHERE clause. The id is written back
                // unchanged, and a document whose id matches no row updates nothing.
                return "UPDATE OR REPLACE `OfflineOperateDoc` SET `id` = ?,`fakeToken` = ?,`groups` = ?,`operator` = ?,`userid` = ?,`needSync` = ?,`filepath` = ?,`name` = ?,`token` = ?,`type` = ?,`create_uid` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`obj_token` = ?,`url` = ?,`offline_create` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, OfflineOperateDoc offlineOperateDoc) {
                supportSQLiteStatement.bindLong(1, offlineOperateDoc.getPrimaryId());
                if (offlineOperateDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, offlineOperateDoc.getFakeToken());
                }
                supportSQLiteStatement.bindLong(3, offlineOperateDoc.getGroups());
                supportSQLiteStatement.bindLong(4, offlineOperateDoc.getOperator());
                if (offlineOperateDoc.getUserid() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, offlineOperateDoc.getUserid());
                }
                supportSQLiteStatement.bindLong(6, (long) (offlineOperateDoc.isNeedSync() ? 1 : 0));
                if (offlineOperateDoc.getFilepath() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, offlineOperateDoc.getFilepath());
                }
                if (offlineOperateDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, offlineOperateDoc.getName());
                }
                if (offlineOperateDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, offlineOperateDoc.getToken());
                }
                if (offlineOperateDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, offlineOperateDoc.getType());
                }
                if (offlineOperateDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, offlineOperateDoc.getCreateUid());
                }
                if (offlineOperateDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, offlineOperateDoc.getCreatorCnName());
                }
                if (offlineOperateDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, offlineOperateDoc.getCreatorEnName());
                }
                if (offlineOperateDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, offlineOperateDoc.getEditUid());
                }
                if (offlineOperateDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, offlineOperateDoc.getEditTime());
                }
                if (offlineOperateDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, offlineOperateDoc.getObjToken());
                }
                if (offlineOperateDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, offlineOperateDoc.getUrl());
                }
                supportSQLiteStatement.bindLong(18, (long) (offlineOperateDoc.isOfflineCreate() ? 1 : 0));
                // Parameter 19 is the WHERE id and reuses the getPrimaryId value bound at position
                // 1.
                supportSQLiteStatement.bindLong(19, offlineOperateDoc.getPrimaryId());
            }
        };
        this.deleteByFakeTokenStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM OfflineOperateDoc WHERE fakeToken= ? ";
            }
        };
        this.deleteByUseridStatement = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM OfflineOperateDoc WHERE userid= ?";
            }
        };
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public long insert(OfflineOperateDoc offlineOperateDoc) {
        // setTransactionSuccessful is reached only after insertAndReturnId returns, so an
        // exception leaves the transaction unmarked and endTransaction in finally rolls it back.
        this.database.beginTransaction();
        try {
            // Holds the row id reported by executeInsert, or -1 if the insert failed without
            // throwing.
            long id = this.insertionAdapter.insertAndReturnId(offlineOperateDoc);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public int update(OfflineOperateDoc offlineOperateDoc) {
        // The transaction commits only if handle returns normally.
        this.database.beginTransaction();
        try {
            // handle returns how many rows the UPDATE changed, so 0 means no row carried this
            // document's id.
            int count = 0 + this.deletionOrUpdateAdapter.handle(offlineOperateDoc);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public int update(List<OfflineOperateDoc> list) {
        this.database.beginTransaction();
        try {
            // handleMultiple runs the update once per document and sums the changed rows. All of
            // the updates share this transaction, so a failure partway through rolls back the
            // earlier ones too. An empty list returns 0.
            int count = 0 + this.deletionOrUpdateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public int deleteByFakeToken(String fakeToken) {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is handed back for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.deleteByFakeTokenStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null fakeToken binds NULL, and fakeToken = NULL is never true in SQL, so such a
            // call deletes no rows and returns 0.
            if (fakeToken == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, fakeToken);
            }
            // Counts every row deleted; all rows sharing the given fakeToken are removed, not just
            // one.
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise.
            this.database.endTransaction();
            this.deleteByFakeTokenStatement.release(statement);
        }
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public OfflineOperateDoc getByFakeToken(String fakeToken) {
        OfflineOperateDoc result;
        // Acquires a pooled query with one argument slot; it has to be released once the cursor is
        // closed, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM OfflineOperateDoc WHERE fakeToken= ?", 1);
        // Binding NULL makes the WHERE clause match nothing, so a null fakeToken yields a null
        // result.
        if (fakeToken == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fakeToken);
        }
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up once by name, so the mapping does not depend on the
            // column order of SELECT *. A missing column throws IllegalArgumentException before
            // any row is read.
            int indexOfId = cursor.getColumnIndexOrThrow("id");
            int indexOfFakeToken = cursor.getColumnIndexOrThrow("fakeToken");
            int indexOfGroups = cursor.getColumnIndexOrThrow("groups");
            int indexOfOperator = cursor.getColumnIndexOrThrow("operator");
            int indexOfUserid = cursor.getColumnIndexOrThrow("userid");
            int indexOfNeedSync = cursor.getColumnIndexOrThrow("needSync");
            int indexOfFilepath = cursor.getColumnIndexOrThrow("filepath");
            int indexOfName = cursor.getColumnIndexOrThrow("name");
            int indexOfToken = cursor.getColumnIndexOrThrow("token");
            int indexOfType = cursor.getColumnIndexOrThrow("type");
            int indexOfCreateUid = cursor.getColumnIndexOrThrow("create_uid");
            int indexOfCreatorCnName = cursor.getColumnIndexOrThrow("creator_cn_name");
            int indexOfCreatorEnName = cursor.getColumnIndexOrThrow("creator_en_name");
            int indexOfEditUid = cursor.getColumnIndexOrThrow("edit_uid");
            int indexOfEditTime = cursor.getColumnIndexOrThrow("edit_time");
            int indexOfObjToken = cursor.getColumnIndexOrThrow("obj_token");
            int indexOfUrl = cursor.getColumnIndexOrThrow("url");
            int indexOfOfflineCreate = cursor.getColumnIndexOrThrow("offline_create");
            // Only the first row is mapped; if several rows share the fakeToken the rest are
            // ignored, and an empty result gives null.
            if (cursor.moveToFirst()) {
                OfflineOperateDoc doc = new OfflineOperateDoc();
                doc.setPrimaryId(cursor.getInt(indexOfId));
                doc.setFakeToken(cursor.getString(indexOfFakeToken));
                doc.setGroups(cursor.getInt(indexOfGroups));
                doc.setOperator(cursor.getInt(indexOfOperator));
                doc.setUserid(cursor.getString(indexOfUserid));
                // offlineCreate starts true and is cleared only when the stored value is exactly
                // 0: a stored 1 yields true and a stored 0 yields false.
                boolean offlineCreate = true;
                doc.setNeedSync(cursor.getInt(indexOfNeedSync) != 0);
                doc.setFilepath(cursor.getString(indexOfFilepath));
                doc.setName(cursor.getString(indexOfName));
                doc.setToken(cursor.getString(indexOfToken));
                doc.setType(cursor.getString(indexOfType));
                doc.setCreateUid(cursor.getString(indexOfCreateUid));
                doc.setCreatorCnName(cursor.getString(indexOfCreatorCnName));
                doc.setCreatorEnName(cursor.getString(indexOfCreatorEnName));
                doc.setEditUid(cursor.getString(indexOfEditUid));
                doc.setEditTime(cursor.getString(indexOfEditTime));
                doc.setObjToken(cursor.getString(indexOfObjToken));
                doc.setUrl(cursor.getString(indexOfUrl));
                if (cursor.getInt(indexOfOfflineCreate) == 0) {
                    offlineCreate = false;
                }
                doc.setOfflineCreate(offlineCreate);
                result = doc;
            } else {
                result = null;
            }
            return result;
        } finally {
            // Closed and released in finally, so an exception while mapping still frees the cursor
            // and the query object.
            cursor.close();
            query.release();
        }
    }

    @Override // com.bytedance.ee.bear.list.cache.OfflineOperateDocDao
    public List<OfflineOperateDoc> getByUseridFilepathGroups(String userid, String filepath, int groups) {
        // Three argument slots; a null userid or filepath binds NULL, matches no row, and gives an
        // empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM OfflineOperateDoc WHERE userid= ? and filepath=? and groups=?", 3);
        if (userid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userid);
        }
        if (filepath == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, filepath);
        }
        query.bindLong(3, groups);
        Cursor cursor = this.database.query(query);
        try {
            int indexOfId = cursor.getColumnIndexOrThrow("id");
            int indexOfFakeToken = cursor.getColumnIndexOrThrow("fakeToken");
            int indexOfGroups = cursor.getColumnIndexOrThrow("groups");
            int indexOfOperator = cursor.getColumnIndexOrThrow("operator");
            int indexOfUserid = cursor.getColumnIndexOrThrow("userid");
            int indexOfNeedSync = cursor.getColumnIndexOrThrow("needSync");
            int indexOfFilepath = cursor.getColumnIndexOrThrow("filepath");
            int indexOfName = cursor.getColumnIndexOrThrow("name");
            int indexOfToken = cursor.getColumnIndexOrThrow("token");
            int indexOfType = cursor.getColumnIndexOrThrow("type");
            int indexOfCreateUid = cursor.getColumnIndexOrThrow("create_uid");
            int indexOfCreatorCnName = cursor.getColumnIndexOrThrow("creator_cn_name");
            int indexOfCreatorEnName = cursor.getColumnIndexOrThrow("creator_en_name");
            int indexOfEditUid = cursor.getColumnIndexOrThrow("edit_uid");
            int indexOfEditTime = cursor.getColumnIndexOrThrow("edit_time");
            int indexOfObjToken = cursor.getColumnIndexOrThrow("obj_token");
            int indexOfUrl = cursor.getColumnIndexOrThrow("url");
            int indexOfOfflineCreate = cursor.getColumnIndexOrThrow("offline_create");
            // The list is sized to the row count up front; it is empty, never null, when nothing
            // matches.
            List<OfflineOperateDoc> list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop maps every row in cursor order.
            while (cursor.moveToNext()) {
                OfflineOperateDoc offlineOperateDoc = new OfflineOperateDoc();
                offlineOperateDoc.setPrimaryId(cursor.getInt(indexOfId));
                offlineOperateDoc.setFakeToken(cursor.getString(indexOfFakeToken));
                offlineOperateDoc.setGroups(cursor.getInt(indexOfGroups));
                offlineOperateDoc.setOperator(cursor.getInt(indexOfOperator));
                offlineOperateDoc.setUserid(cursor.getString(indexOfUserid));
                offlineOperateDoc.setNeedSync(cursor.getInt(indexOfNeedSync) != 0);
                offlineOperateDoc.setFilepath(cursor.getString(indexOfFilepath));
                offlineOperateDoc.setName(cursor.getString(indexOfName));
                offlineOperateDoc.setToken(cursor.getString(indexOfToken));
                offlineOperateDoc.setType(cursor.getString(indexOfType));
                offlineOperateDoc.setCreateUid(cursor.getString(indexOfCreateUid));
                offlineOperateDoc.setCreatorCnName(cursor.getString(indexOfCreatorCnName));
                offlineOperateDoc.setCreatorEnName(cursor.getString(indexOfCreatorEnName));
                offlineOperateDoc.setEditUid(cursor.getString(indexOfEditUid));
                offlineOperateDoc.setEditTime(cursor.getString(indexOfEditTime));
                offlineOperateDoc.setObjToken(cursor.getString(indexOfObjToken));
                offlineOperateDoc.setUrl(cursor.getString(indexOfUrl));
                boolean offlineCreate = true;
                if (cursor.getInt(indexOfOfflineCreate) == 0) {
                    offlineCreate = false;
                }
                offlineOperateDoc.setOfflineCreate(offlineCreate);
                list.add(offlineOperateDoc);
            }
            return list;
        } finally {
            // The cursor is closed before the query is released, so the query object is only
            // returned for reuse after its results are no longer read.
            cursor.close();
            query.release();
        }
    }
}
