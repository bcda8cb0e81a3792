/*
 * Caches PersonalDoc rows in a SQLite table run by Room, and reads them back by user and path, by
 * user and token, by object token, or joined with StatusDoc rows that share the object token. The
 * constructor builds one adapter or shared statement per kind of write. Each one pairs fixed SQL
 * with code that binds a PersonalDoc's fields, or plain arguments, to numbered placeholders. Every
 * write method runs inside a transaction on the one RoomDatabase, so a write commits only if
 * nothing throws before the commit mark. The read methods bind their arguments to a pooled query
 * and walk the cursor once, building a new object for each row. Each borrowed statement, query and
 * cursor is handed back in a finally block, even when reading or writing fails.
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

public class PersonalDocDao_Impl implements PersonalDocDao {
    /**
     * The one database that every adapter and statement below is built on; every transaction in
     * this class begins and ends on it.
     */
    private final RoomDatabase database;
    /**
     * Writes whole PersonalDoc rows through INSERT OR REPLACE; both insert overloads share it.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Deletes one row per PersonalDoc, matched on the token column alone, so other fields of the
     * passed object do not matter.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Rewrites every column of the row whose token equals the passed object's token.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * A compiled DELETE keyed on user id and file path, shared across calls; each use must acquire
     * it and release it again.
     */
    private final SharedSQLiteStatement deleteByUserAndPathStatement;
    /**
     * A compiled DELETE with no WHERE clause, shared across calls like the one above.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public PersonalDocDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
        // replaces that row instead of failing. Re-inserting a changed document therefore
        // overwrites the cached copy rather than throwing a constraint error.
        this.insertionAdapter = new EntityInsertionAdapter<PersonalDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PersonalDoc`(`token`,`userid`,`filepath`,`name`,`type`,`create_uid`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`url`,`fake_token`,`needSync`,`space_id`,`link_token`,`is_external`,`is_star`,`is_pine`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 19 follow the column list of the INSERT above, one for one.
            // Adding, removing or moving a column means renumbering both together, or values land
            // in the wrong columns. Each nullable string binds SQL NULL instead of calling
            // bindString with null.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PersonalDoc personalDoc) {
                if (personalDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, personalDoc.getToken());
                }
                if (personalDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, personalDoc.getUserId());
                }
                if (personalDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, personalDoc.getFilePath());
                }
                if (personalDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, personalDoc.getName());
                }
                if (personalDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, personalDoc.getType());
                }
                if (personalDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, personalDoc.getCreateUid());
                }
                if (personalDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, personalDoc.getCreatorCnName());
                }
                if (personalDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, personalDoc.getCreatorEnName());
                }
                if (personalDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, personalDoc.getEditUid());
                }
                if (personalDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, personalDoc.getEditTime());
                }
                if (personalDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, personalDoc.getObjToken());
                }
                if (personalDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, personalDoc.getUrl());
                }
                if (personalDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, personalDoc.getFakeToken());
                }
                // Booleans are stored as integers, 1 for true and 0 for false. A doc whose
                // isNeedSync() is true binds 1 at position 14. The readers below turn any nonzero
                // value back into true.
                supportSQLiteStatement.bindLong(14, (long) (personalDoc.isNeedSync() ? 1 : 0));
                if (personalDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, personalDoc.getSpaceId());
                }
                if (personalDoc.getLinkToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, personalDoc.getLinkToken());
                }
                // Positions 17 to 19 use the same 1/0 encoding for the external, star and pine
                // flags, in that column order.
                supportSQLiteStatement.bindLong(17, (long) (personalDoc.isExternal() ? 1 : 0));
                supportSQLiteStatement.bindLong(18, (long) (personalDoc.isStar() ? 1 : 0));
                supportSQLiteStatement.bindLong(19, (long) (personalDoc.isPine() ? 1 : 0));
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PersonalDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Deletes by token only; all other columns are ignored.
                return "DELETE FROM `PersonalDoc` WHERE `token` = ?";
            }

            // A PersonalDoc with a null token binds NULL here. In SQL, `token = NULL` is never
            // true, so that delete removes no row and reports zero.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PersonalDoc personalDoc) {
                if (personalDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, personalDoc.getToken());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PersonalDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // The SET list writes token again, and position 20 binds the same token to the
                // WHERE clause. So the row is found by the object's own token and its key keeps
                // its value. OR REPLACE means a uniqueness clash caused by the new values removes
                // the conflicting row instead of failing the update.
                return "UPDATE OR REPLACE `PersonalDoc` SET `token` = ?,`userid` = ?,`filepath` = ?,`name` = ?,`type` = ?,`create_uid` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`obj_token` = ?,`url` = ?,`fake_token` = ?,`needSync` = ?,`space_id` = ?,`link_token` = ?,`is_external` = ?,`is_star` = ?,`is_pine` = ? WHERE `token` = ?";
            }

            // Positions 1 to 19 mirror the insert binder exactly; only position 20, for the WHERE
            // clause, is new. The two binders must change together if a column is added.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PersonalDoc personalDoc) {
                if (personalDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, personalDoc.getToken());
                }
                if (personalDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, personalDoc.getUserId());
                }
                if (personalDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, personalDoc.getFilePath());
                }
                if (personalDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, personalDoc.getName());
                }
                if (personalDoc.getType() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, personalDoc.getType());
                }
                if (personalDoc.getCreateUid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, personalDoc.getCreateUid());
                }
                if (personalDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, personalDoc.getCreatorCnName());
                }
                if (personalDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, personalDoc.getCreatorEnName());
                }
                if (personalDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, personalDoc.getEditUid());
                }
                if (personalDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, personalDoc.getEditTime());
                }
                if (personalDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, personalDoc.getObjToken());
                }
                if (personalDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, personalDoc.getUrl());
                }
                if (personalDoc.getFakeToken() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, personalDoc.getFakeToken());
                }
                supportSQLiteStatement.bindLong(14, (long) (personalDoc.isNeedSync() ? 1 : 0));
                if (personalDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, personalDoc.getSpaceId());
                }
                if (personalDoc.getLinkToken() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, personalDoc.getLinkToken());
                }
                supportSQLiteStatement.bindLong(17, (long) (personalDoc.isExternal() ? 1 : 0));
                supportSQLiteStatement.bindLong(18, (long) (personalDoc.isStar() ? 1 : 0));
                supportSQLiteStatement.bindLong(19, (long) (personalDoc.isPine() ? 1 : 0));
                // Position 20 feeds the WHERE clause. As with the delete, a null token compares
                // with `= NULL`, matches no row, and the update changes nothing.
                if (personalDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, personalDoc.getToken());
                }
            }
        };
        // The first placeholder is userid and the second is filepath; deleteByUserIdAndFilePath
        // binds them in that order.
        this.deleteByUserAndPathStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM PersonalDoc WHERE userid= ? and filepath=?";
            }
        };
        // This statement has no placeholders, so deleteAll runs it without binding anything.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM PersonalDoc";
            }
        };
    }

    @Override
    public long[] insert(PersonalDoc... personalDocArr) {
        this.database.beginTransaction();
        try {
            long[] ids = this.insertionAdapter.insertAndReturnIdsArray(personalDocArr);
            // Marks the transaction to commit. If the insert throws first, this line is skipped
            // and endTransaction in the finally block rolls everything back.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // endTransaction must run on every path, or the database stays inside an open
            // transaction; that is why it sits in finally.
            this.database.endTransaction();
        }
    }

    @Override
    public long[] insert(List<PersonalDoc> list) {
        this.database.beginTransaction();
        try {
            long[] ids = this.insertionAdapter.insertAndReturnIdsArray(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(PersonalDoc personalDoc) {
        this.database.beginTransaction();
        try {
            int count = this.deletionAdapter.handle(personalDoc) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(List<PersonalDoc> list) {
        this.database.beginTransaction();
        try {
            int count = this.updateAdapter.handleMultiple(list) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserIdAndFilePath(String userId, String filePath) {
        // The shared statement is acquired before the transaction starts. It is released only
        // after endTransaction, in the finally block, so it can be reused even after a failure.
        SupportSQLiteStatement statement = this.deleteByUserAndPathStatement.acquire();
        this.database.beginTransaction();
        try {
            if (userId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, userId);
            }
            if (filePath == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, filePath);
            }
            // The count of deleted rows is dropped here; callers of this method get nothing back.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserAndPathStatement.release(statement);
        }
    }

    @Override
    public int deleteAll() {
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public List<PersonalDoc> getByUserIdAndToken(String userId, String token) {
        // The 2 is the number of bind arguments. RoomSQLiteQuery hands out pooled instances, so
        // this one must be released, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PersonalDoc WHERE userid= ? and token=?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (token == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, token);
        }
        // This read runs without an explicit transaction; it sees whatever is committed at the
        // time of the query.
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks a column, for example after a
            // schema change without matching code.
            int tokenIndex = cursor.getColumnIndexOrThrow("token");
            int userIdIndex = cursor.getColumnIndexOrThrow("userid");
            int filePathIndex = cursor.getColumnIndexOrThrow("filepath");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int createUidIndex = cursor.getColumnIndexOrThrow("create_uid");
            int creatorCnNameIndex = cursor.getColumnIndexOrThrow("creator_cn_name");
            int creatorEnNameIndex = cursor.getColumnIndexOrThrow("creator_en_name");
            int editUidIndex = cursor.getColumnIndexOrThrow("edit_uid");
            int editTimeIndex = cursor.getColumnIndexOrThrow("edit_time");
            int objTokenIndex = cursor.getColumnIndexOrThrow("obj_token");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int fakeTokenIndex = cursor.getColumnIndexOrThrow("fake_token");
            int needSyncIndex = cursor.getColumnIndexOrThrow("needSync");
            int spaceIdIndex = cursor.getColumnIndexOrThrow("space_id");
            int linkTokenIndex = cursor.getColumnIndexOrThrow("link_token");
            int isExternalIndex = cursor.getColumnIndexOrThrow("is_external");
            int isStarIndex = cursor.getColumnIndexOrThrow("is_star");
            int isPineIndex = cursor.getColumnIndexOrThrow("is_pine");
            // Sized from getCount so the list does not regrow while the loop fills it.
            List<PersonalDoc> docs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String rowToken = cursor.getString(tokenIndex);
                String rowUserId = cursor.getString(userIdIndex);
                String rowFilePath = cursor.getString(filePathIndex);
                String rowName = cursor.getString(nameIndex);
                String rowType = cursor.getString(typeIndex);
                String rowCreateUid = cursor.getString(createUidIndex);
                String rowCreatorCnName = cursor.getString(creatorCnNameIndex);
                String rowCreatorEnName = cursor.getString(creatorEnNameIndex);
                String rowEditUid = cursor.getString(editUidIndex);
                String rowEditTime = cursor.getString(editTimeIndex);
                String rowObjToken = cursor.getString(objTokenIndex);
                String rowUrl = cursor.getString(urlIndex);
                String rowFakeToken = cursor.getString(fakeTokenIndex);
                String rowSpaceId = cursor.getString(spaceIdIndex);
                String rowLinkToken = cursor.getString(linkTokenIndex);
                // Each flag becomes true for any nonzero stored value. A stored is_star of 1 gives
                // true, and 0 gives false.
                PersonalDoc personalDoc = new PersonalDoc(rowUserId, rowName, rowToken, rowType, rowCreateUid, rowCreatorCnName, rowCreatorEnName, rowEditUid, rowEditTime, rowObjToken, rowUrl, rowFilePath, rowFakeToken, rowSpaceId, rowLinkToken, cursor.getInt(isExternalIndex) != 0, cursor.getInt(isStarIndex) != 0, cursor.getInt(isPineIndex) != 0);
                // needSync is not a constructor argument, so it is set on the new object right
                // after it is built.
                personalDoc.setNeedSync(cursor.getInt(needSyncIndex) != 0);
                docs.add(personalDoc);
            }
            return docs;
        } finally {
            // The cursor is closed and the pooled query released even when reading a row throws,
            // so neither leaks.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<PersonalDoc> getByObjToken(String objToken) {
        // One bind argument; a null objToken binds NULL and yields an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PersonalDoc WHERE obj_token=?", 1);
        if (objToken == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, objToken);
        }
        Cursor cursor = this.database.query(query);
        try {
            int tokenIndex = cursor.getColumnIndexOrThrow("token");
            int userIdIndex = cursor.getColumnIndexOrThrow("userid");
            int filePathIndex = cursor.getColumnIndexOrThrow("filepath");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int createUidIndex = cursor.getColumnIndexOrThrow("create_uid");
            int creatorCnNameIndex = cursor.getColumnIndexOrThrow("creator_cn_name");
            int creatorEnNameIndex = cursor.getColumnIndexOrThrow("creator_en_name");
            int editUidIndex = cursor.getColumnIndexOrThrow("edit_uid");
            int editTimeIndex = cursor.getColumnIndexOrThrow("edit_time");
            int objTokenIndex = cursor.getColumnIndexOrThrow("obj_token");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int fakeTokenIndex = cursor.getColumnIndexOrThrow("fake_token");
            int needSyncIndex = cursor.getColumnIndexOrThrow("needSync");
            int spaceIdIndex = cursor.getColumnIndexOrThrow("space_id");
            int linkTokenIndex = cursor.getColumnIndexOrThrow("link_token");
            int isExternalIndex = cursor.getColumnIndexOrThrow("is_external");
            int isStarIndex = cursor.getColumnIndexOrThrow("is_star");
            int isPineIndex = cursor.getColumnIndexOrThrow("is_pine");
            // Presized from the row count, as in the other readers.
            List<PersonalDoc> docs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String rowToken = cursor.getString(tokenIndex);
                String rowUserId = cursor.getString(userIdIndex);
                String rowFilePath = cursor.getString(filePathIndex);
                String rowName = cursor.getString(nameIndex);
                String rowType = cursor.getString(typeIndex);
                String rowCreateUid = cursor.getString(createUidIndex);
                String rowCreatorCnName = cursor.getString(creatorCnNameIndex);
                String rowCreatorEnName = cursor.getString(creatorEnNameIndex);
                String rowEditUid = cursor.getString(editUidIndex);
                String rowEditTime = cursor.getString(editTimeIndex);
                String rowObjToken = cursor.getString(objTokenIndex);
                String rowUrl = cursor.getString(urlIndex);
                String rowFakeToken = cursor.getString(fakeTokenIndex);
                String rowSpaceId = cursor.getString(spaceIdIndex);
                String rowLinkToken = cursor.getString(linkTokenIndex);
                // The constructor takes its arguments in the same order as in the other readers,
                // which is not the column order of the table.
                PersonalDoc personalDoc = new PersonalDoc(rowUserId, rowName, rowToken, rowType, rowCreateUid, rowCreatorCnName, rowCreatorEnName, rowEditUid, rowEditTime, rowObjToken, rowUrl, rowFilePath, rowFakeToken, rowSpaceId, rowLinkToken, cursor.getInt(isExternalIndex) != 0, cursor.getInt(isStarIndex) != 0, cursor.getInt(isPineIndex) != 0);
                // needSync is set after construction, as in getByUserIdAndToken.
                personalDoc.setNeedSync(cursor.getInt(needSyncIndex) != 0);
                docs.add(personalDoc);
            }
            return docs;
        } finally {
            // Closed and released in finally, as in the other readers.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<PersonalDocJoinStatusResult> getJoinStatus(String userId, String filePath) {
        // Both tables are selected with `*`, and the columns are then found by their bare names
        // below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PersonalDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token WHERE P.userid= ? and P.filepath=?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (filePath == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, filePath);
        }
        Cursor cursor = this.database.query(query);
        try {
            int tokenIndex = cursor.getColumnIndexOrThrow("token");
            int userIdIndex = cursor.getColumnIndexOrThrow("userid");
            int filePathIndex = cursor.getColumnIndexOrThrow("filepath");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int createUidIndex = cursor.getColumnIndexOrThrow("create_uid");
            int creatorCnNameIndex = cursor.getColumnIndexOrThrow("creator_cn_name");
            int creatorEnNameIndex = cursor.getColumnIndexOrThrow("creator_en_name");
            int editUidIndex = cursor.getColumnIndexOrThrow("edit_uid");
            int editTimeIndex = cursor.getColumnIndexOrThrow("edit_time");
            int objTokenIndex = cursor.getColumnIndexOrThrow("obj_token");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int fakeTokenIndex = cursor.getColumnIndexOrThrow("fake_token");
            int needSyncIndex = cursor.getColumnIndexOrThrow("needSync");
            int spaceIdIndex = cursor.getColumnIndexOrThrow("space_id");
            int linkTokenIndex = cursor.getColumnIndexOrThrow("link_token");
            int isExternalIndex = cursor.getColumnIndexOrThrow("is_external");
            int isStarIndex = cursor.getColumnIndexOrThrow("is_star");
            // These five columns come from StatusDoc through the join, not from PersonalDoc.
            int docTokenIndex = cursor.getColumnIndexOrThrow("doc_token");
            int docTypeIndex = cursor.getColumnIndexOrThrow("doc_type");
            int docCacheStatusIndex = cursor.getColumnIndexOrThrow("doc_cache_status");
            int docSyncStatusIndex = cursor.getColumnIndexOrThrow("doc_sync_status");
            int updateTimeIndex = cursor.getColumnIndexOrThrow("update_time");
            // Presized from the joined row count, which can exceed the number of PersonalDoc rows
            // when several StatusDoc rows match one.
            List<PersonalDocJoinStatusResult> results = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Fields are assigned directly instead of through a constructor, one per column
                // read above.
                PersonalDocJoinStatusResult personalDocJoinStatusResult = new PersonalDocJoinStatusResult();
                personalDocJoinStatusResult.token = cursor.getString(tokenIndex);
                personalDocJoinStatusResult.userId = cursor.getString(userIdIndex);
                personalDocJoinStatusResult.filePath = cursor.getString(filePathIndex);
                personalDocJoinStatusResult.name = cursor.getString(nameIndex);
                personalDocJoinStatusResult.type = cursor.getString(typeIndex);
                personalDocJoinStatusResult.createUid = cursor.getString(createUidIndex);
                personalDocJoinStatusResult.creatorCnName = cursor.getString(creatorCnNameIndex);
                personalDocJoinStatusResult.creatorEnName = cursor.getString(creatorEnNameIndex);
                personalDocJoinStatusResult.editUid = cursor.getString(editUidIndex);
                personalDocJoinStatusResult.editTime = cursor.getString(editTimeIndex);
                personalDocJoinStatusResult.objToken = cursor.getString(objTokenIndex);
                personalDocJoinStatusResult.url = cursor.getString(urlIndex);
                personalDocJoinStatusResult.fakeToken = cursor.getString(fakeTokenIndex);
                // needSync uses the same nonzero-means-true rule as the other readers.
                personalDocJoinStatusResult.needSync = cursor.getInt(needSyncIndex) != 0;
                personalDocJoinStatusResult.spaceId = cursor.getString(spaceIdIndex);
                personalDocJoinStatusResult.linkToken = cursor.getString(linkTokenIndex);
                // The two flags follow the same rule; a stored 0 gives false.
                personalDocJoinStatusResult.isExternal = cursor.getInt(isExternalIndex) != 0;
                personalDocJoinStatusResult.isStar = cursor.getInt(isStarIndex) != 0;
                personalDocJoinStatusResult.docToken = cursor.getString(docTokenIndex);
                // docType is checked with isNull, so a row with no StatusDoc match keeps null here
                // rather than a number.
                personalDocJoinStatusResult.docType = cursor.isNull(docTypeIndex) ? null : Integer.valueOf(cursor.getInt(docTypeIndex));
                personalDocJoinStatusResult.docCacheStatus = cursor.getInt(docCacheStatusIndex);
                personalDocJoinStatusResult.docSyncStatus = cursor.getInt(docSyncStatusIndex);
                // update_time is read as a long, unlike the int status columns above it.
                personalDocJoinStatusResult.updateTime = cursor.getLong(updateTimeIndex);
                results.add(personalDocJoinStatusResult);
            }
            // Holds every joined row in cursor order, or is empty when the user and path have no
            // PersonalDoc rows.
            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<PersonalDoc> getByUserIdAndFilePath(String userId, String filePath) {
        // Two bind arguments, userid first and filepath second, matching the order of the
        // placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PersonalDoc WHERE userid= ? and filepath=?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (filePath == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, filePath);
        }
        Cursor cursor = this.database.query(query);
        try {
            int tokenIndex = cursor.getColumnIndexOrThrow("token");
            int userIdIndex = cursor.getColumnIndexOrThrow("userid");
            int filePathIndex = cursor.getColumnIndexOrThrow("filepath");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int createUidIndex = cursor.getColumnIndexOrThrow("create_uid");
            int creatorCnNameIndex = cursor.getColumnIndexOrThrow("creator_cn_name");
            int creatorEnNameIndex = cursor.getColumnIndexOrThrow("creator_en_name");
            int editUidIndex = cursor.getColumnIndexOrThrow("edit_uid");
            int editTimeIndex = cursor.getColumnIndexOrThrow("edit_time");
            int objTokenIndex = cursor.getColumnIndexOrThrow("obj_token");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int fakeTokenIndex = cursor.getColumnIndexOrThrow("fake_token");
            int needSyncIndex = cursor.getColumnIndexOrThrow("needSync");
            int spaceIdIndex = cursor.getColumnIndexOrThrow("space_id");
            int linkTokenIndex = cursor.getColumnIndexOrThrow("link_token");
            int isExternalIndex = cursor.getColumnIndexOrThrow("is_external");
            int isStarIndex = cursor.getColumnIndexOrThrow("is_star");
            int isPineIndex = cursor.getColumnIndexOrThrow("is_pine");
            // Presized from getCount, like the other readers.
            List<PersonalDoc> docs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String rowToken = cursor.getString(tokenIndex);
                String rowUserId = cursor.getString(userIdIndex);
                String rowFilePath = cursor.getString(filePathIndex);
                String rowName = cursor.getString(nameIndex);
                String rowType = cursor.getString(typeIndex);
                String rowCreateUid = cursor.getString(createUidIndex);
                String rowCreatorCnName = cursor.getString(creatorCnNameIndex);
                String rowCreatorEnName = cursor.getString(creatorEnNameIndex);
                String rowEditUid = cursor.getString(editUidIndex);
                String rowEditTime = cursor.getString(editTimeIndex);
                String rowObjToken = cursor.getString(objTokenIndex);
                String rowUrl = cursor.getString(urlIndex);
                String rowFakeToken = cursor.getString(fakeTokenIndex);
                String rowSpaceId = cursor.getString(spaceIdIndex);
                String rowLinkToken = cursor.getString(linkTokenIndex);
                // The constructor takes its arguments in its own order, not in column order:
                // userId comes first, then name, then token, and token comes after url.
                // Reordering these by column order would silently swap fields.
                PersonalDoc personalDoc = new PersonalDoc(rowUserId, rowName, rowToken, rowType, rowCreateUid, rowCreatorCnName, rowCreatorEnName, rowEditUid, rowEditTime, rowObjToken, rowUrl, rowFilePath, rowFakeToken, rowSpaceId, rowLinkToken, cursor.getInt(isExternalIndex) != 0, cursor.getInt(isStarIndex) != 0, cursor.getInt(isPineIndex) != 0);
                // The needSync column is applied after construction, since the constructor has no
                // parameter for it.
                personalDoc.setNeedSync(cursor.getInt(needSyncIndex) != 0);
                // Rows are added in cursor order; the query has no ORDER BY, so that order is
                // whatever SQLite returns.
                docs.add(personalDoc);
            }
            return docs;
        } finally {
            // The cursor is closed before the pooled query is released, on both the normal and the
            // exception path.
            cursor.close();
            query.release();
        }
    }
}
