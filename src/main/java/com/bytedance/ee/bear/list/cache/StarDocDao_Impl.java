/*
 * Stores and queries rows of the StarDoc table through a RoomDatabase. Writes go through entity
 * adapters that bind all fifteen StarDoc columns in one fixed order, or through reusable DELETE
 * statements with one or two parameters. Each write method runs its statement inside a database
 * transaction that is marked successful only after the statement returns without throwing. Reads
 * acquire a pooled query, bind their arguments, copy every cursor row into a new list, and then
 * close the cursor and release the query in a finally block. One read left-joins StatusDoc so that
 * each row also carries a cache status.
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

public class StarDocDao_Impl implements StarDocDao {
    /**
     * Shared by every adapter, statement and query below. Write methods open and close their
     * transactions on it, and read methods run their cursors against it.
     */
    private final RoomDatabase database;
    /**
     * Binds the same fifteen columns as the replace adapter, but with INSERT OR ABORT. A row that
     * breaks a uniqueness or other constraint makes the statement fail instead of overwriting the
     * stored row.
     */
    private final EntityInsertionAdapter insertAbortAdapter;
    /**
     * Used by insertAll. With INSERT OR REPLACE, a new row whose key collides with a stored row
     * deletes that row and writes the new one in its place.
     */
    private final EntityInsertionAdapter insertReplaceAdapter;
    /**
     * Deletes one entity by matching only its uuid, so the other fields of the passed StarDoc have
     * no effect on which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites every column of the row whose uuid equals the entity's uuid. The entity's uuid is
     * therefore used both as a new value and as the row selector.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Each of these five statements compiles its SQL once and hands out a statement that must be
     * released after use, so the same compiled DELETE can be reused by later calls instead of
     * being built again.
     */
    private final SharedSQLiteStatement deleteByUserStatement;
    private final SharedSQLiteStatement deleteByUserAndPathStatement;
    private final SharedSQLiteStatement deleteByUuidStatement;
    private final SharedSQLiteStatement deleteByTokenStatement;
    private final SharedSQLiteStatement deleteByObjTokenStatement;

    /**
     * Only builds the adapters and statements; no SQL runs here. Each anonymous class supplies its
     * SQL text, and the entity adapters also supply how a StarDoc fills the placeholders.
     */
    public StarDocDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAbortAdapter = new EntityInsertionAdapter<StarDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column list fixes placeholder positions 1 to 15. The bind method below must
                // use exactly this order, so adding or moving a column means renumbering every
                // bindNull and bindString call.
                return "INSERT OR ABORT INTO `StarDoc`(`uuid`,`token`,`userid`,`filepath`,`name`,`type`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`space_id`,`star_time`,`is_external`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StarDoc starDoc) {
                // Each nullable String column follows the same pattern: a null getter result binds
                // SQL NULL, otherwise the text is bound. For example, a StarDoc with a null url
                // stores NULL in column 15 instead of throwing.
                if (starDoc.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, starDoc.getUuid());
                }
                if (starDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, starDoc.getToken());
                }
                if (starDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, starDoc.getUserId());
                }
                if (starDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, starDoc.getFilePath());
                }
                if (starDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, starDoc.getName());
                }
                // type is a primitive, so it is never null and is always bound as an integer,
                // widened to long for bindLong.
                supportSQLiteStatement.bindLong(6, starDoc.getType());
                if (starDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, starDoc.getCreatorCnName());
                }
                if (starDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, starDoc.getCreatorEnName());
                }
                if (starDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, starDoc.getEditUid());
                }
                if (starDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, starDoc.getEditTime());
                }
                if (starDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, starDoc.getObjToken());
                }
                if (starDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, starDoc.getSpaceId());
                }
                if (starDoc.getStarTime() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, starDoc.getStarTime());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                // The read methods turn it back into a boolean by testing for a non-zero value.
                supportSQLiteStatement.bindLong(14, (long) (starDoc.isExternal() ? 1 : 0));
                if (starDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, starDoc.getUrl());
                }
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<StarDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Same SQL as the abort variant except for the conflict clause. The bind method
                // repeats the identical fifteen-position mapping.
                return "INSERT OR REPLACE INTO `StarDoc`(`uuid`,`token`,`userid`,`filepath`,`name`,`type`,`creator_cn_name`,`creator_en_name`,`edit_uid`,`edit_time`,`obj_token`,`space_id`,`star_time`,`is_external`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StarDoc starDoc) {
                if (starDoc.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, starDoc.getUuid());
                }
                if (starDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, starDoc.getToken());
                }
                if (starDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, starDoc.getUserId());
                }
                if (starDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, starDoc.getFilePath());
                }
                if (starDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, starDoc.getName());
                }
                supportSQLiteStatement.bindLong(6, starDoc.getType());
                if (starDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, starDoc.getCreatorCnName());
                }
                if (starDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, starDoc.getCreatorEnName());
                }
                if (starDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, starDoc.getEditUid());
                }
                if (starDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, starDoc.getEditTime());
                }
                if (starDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, starDoc.getObjToken());
                }
                if (starDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, starDoc.getSpaceId());
                }
                if (starDoc.getStarTime() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, starDoc.getStarTime());
                }
                supportSQLiteStatement.bindLong(14, (long) (starDoc.isExternal() ? 1 : 0));
                if (starDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, starDoc.getUrl());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<StarDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only the uuid placeholder exists. If the entity's uuid is null, NULL is bound,
                // and because "uuid = NULL" is never true in SQL, nothing is deleted and the count
                // is zero.
                return "DELETE FROM `StarDoc` WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StarDoc starDoc) {
                if (starDoc.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, starDoc.getUuid());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<StarDoc>(roomDatabase) {
            @Override
            public String createQuery() {
                // Sixteen placeholders: positions 1 to 15 set the new values in insert order, and
                // position 16 selects the row. Through OR ABORT, a change that breaks a constraint
                // fails instead of replacing another row.
                return "UPDATE OR ABORT `StarDoc` SET `uuid` = ?,`token` = ?,`userid` = ?,`filepath` = ?,`name` = ?,`type` = ?,`creator_cn_name` = ?,`creator_en_name` = ?,`edit_uid` = ?,`edit_time` = ?,`obj_token` = ?,`space_id` = ?,`star_time` = ?,`is_external` = ?,`url` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StarDoc starDoc) {
                if (starDoc.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, starDoc.getUuid());
                }
                if (starDoc.getToken() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, starDoc.getToken());
                }
                if (starDoc.getUserId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, starDoc.getUserId());
                }
                if (starDoc.getFilePath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, starDoc.getFilePath());
                }
                if (starDoc.getName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, starDoc.getName());
                }
                supportSQLiteStatement.bindLong(6, starDoc.getType());
                if (starDoc.getCreatorCnName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, starDoc.getCreatorCnName());
                }
                if (starDoc.getCreatorEnName() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, starDoc.getCreatorEnName());
                }
                if (starDoc.getEditUid() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, starDoc.getEditUid());
                }
                if (starDoc.getEditTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, starDoc.getEditTime());
                }
                if (starDoc.getObjToken() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, starDoc.getObjToken());
                }
                if (starDoc.getSpaceId() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, starDoc.getSpaceId());
                }
                if (starDoc.getStarTime() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, starDoc.getStarTime());
                }
                supportSQLiteStatement.bindLong(14, (long) (starDoc.isExternal() ? 1 : 0));
                if (starDoc.getUrl() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, starDoc.getUrl());
                }
                // The uuid is bound a second time, at position 16, for the WHERE clause. The row
                // found is the one whose stored uuid equals the new uuid, so this update can never
                // move a row to a different uuid.
                if (starDoc.getUuid() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, starDoc.getUuid());
                }
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Takes one parameter, the user id, and removes every row for that user regardless
                // of file path. A NULL argument matches no rows, because equality with NULL is
                // never true.
                return "DELETE FROM StarDoc WHERE userid= ?";
            }
        };
        this.deleteByUserAndPathStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so only the rows of one user under one file path are
                // removed. A null for either argument makes the whole WHERE false.
                return "DELETE FROM StarDoc WHERE userid= ? and filepath=?";
            }
        };
        this.deleteByUuidStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes the row or rows carrying this uuid. This is the same condition the
                // entity delete adapter uses, but it takes a bare string instead of an entity.
                return "DELETE FROM StarDoc WHERE uuid= ?";
            }
        };
        this.deleteByTokenStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches the token column. obj_token is a separate column and is not examined
                // here.
                return "DELETE FROM StarDoc WHERE token =?";
            }
        };
        this.deleteByObjTokenStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches obj_token, the same column the join in findJoinedWithStatus links to
                // StatusDoc.doc_token. Rows removed here also drop out of that joined list.
                return "DELETE FROM StarDoc WHERE obj_token =?";
            }
        };
    }

    @Override
    public long[] insertAll(List<StarDoc> list) {
        this.database.beginTransaction();
        try {
            // Returns one SQLite row id for each element, in list order. For a three-element list
            // the array has length three, and ids[i] belongs to list.get(i).
            long[] ids = this.insertReplaceAdapter.insertAndReturnIdsArray(list);
            // Marking success must come after the inserts. If an exception skips this line,
            // endTransaction in the finally block rolls back every insert made in this call.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int delete(StarDoc starDoc) {
        this.database.beginTransaction();
        try {
            // handle runs the bound DELETE and returns the number of affected rows. Adding zero
            // leaves that count unchanged.
            int count = this.deleteAdapter.handle(starDoc) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateAll(List<StarDoc> list) {
        this.database.beginTransaction();
        try {
            // handleMultiple binds and runs the update once per element and sums the affected-row
            // counts. For example, three entities of which two exist in the table give 2.
            int count = 0 + this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserIdAndFilePath(String userId, String filePath) {
        // The shared statement is acquired before the transaction opens, and it is released in the
        // finally block whether or not the delete throws.
        SupportSQLiteStatement statement = this.deleteByUserAndPathStatement.acquire();
        this.database.beginTransaction();
        try {
            // Parameters are bound fresh on every call. Because the compiled statement is reused,
            // a value left from an earlier call must never survive into this one.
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
            // executeUpdateDelete returns the affected-row count, but this method has a void
            // return type and drops it.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the statement is released. A thrown bind or execute
            // therefore still leads to rollback and frees the statement for the next caller.
            this.database.endTransaction();
            this.deleteByUserAndPathStatement.release(statement);
        }
    }

    @Override
    public void deleteByUuid(String uuid) {
        SupportSQLiteStatement statement = this.deleteByUuidStatement.acquire();
        this.database.beginTransaction();
        try {
            if (uuid == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, uuid);
            }
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUuidStatement.release(statement);
        }
    }

    @Override
    public int deleteByToken(String token) {
        SupportSQLiteStatement statement = this.deleteByTokenStatement.acquire();
        this.database.beginTransaction();
        try {
            if (token == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, token);
            }
            // The count is captured before marking success, so a thrown execute returns nothing
            // and the transaction rolls back.
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteByTokenStatement.release(statement);
        }
    }

    @Override
    public int deleteByObjToken(String objToken) {
        SupportSQLiteStatement statement = this.deleteByObjTokenStatement.acquire();
        this.database.beginTransaction();
        try {
            if (objToken == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, objToken);
            }
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteByObjTokenStatement.release(statement);
        }
    }

    @Override
    public List<StarDoc> findByUserIdAndToken(String userId, String token) {
        // The second argument declares two placeholders so the pooled query can hold both bound
        // values before it is run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StarDoc WHERE userid= ? and token=?", 2);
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
        // The query runs without an explicit transaction. It sees whatever committed state the
        // database holds at that moment.
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up by name once, before the loop, instead of once per
            // row. getColumnIndexOrThrow throws if the table lacks any of these fifteen columns.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uuid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("token");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("star_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("url");
            // The list is presized to the row count, so filling it never grows the backing array.
            // A zero count yields an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Values are passed to the StarDoc constructor in a different order from the
                // column list: name comes fourth, then the remaining columns through is_external,
                // with filepath fourteenth and url fifteenth. Reordering these arguments would put
                // values in the wrong fields.
                arrayList.add(new StarDoc(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getString(columnIndexOrThrow12), cursor.getString(columnIndexOrThrow13), cursor.getInt(columnIndexOrThrow14) != 0, cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow15)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, so the pooled query object is
            // returned only after nothing still reads from it.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<StarDoc> findByObjToken(String objToken) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StarDoc WHERE obj_token=?", 1);
        if (objToken == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, objToken);
        }
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uuid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("token");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("star_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("url");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new StarDoc(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getString(columnIndexOrThrow12), cursor.getString(columnIndexOrThrow13), cursor.getInt(columnIndexOrThrow14) != 0, cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow15)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<StarDocJoinStatusResult> findJoinedWithStatus(String userId, String filePath) {
        // LEFT OUTER JOIN keeps every matching StarDoc row even when no StatusDoc row has that
        // token. If several StatusDoc rows share one token, the StarDoc row appears once for each
        // of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StarDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token WHERE P.userid= ? and P.filepath=?", 2);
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
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uuid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("token");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("star_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("url");
            // The sixteenth column comes from StatusDoc. For a StarDoc row with no status match,
            // the join fills it with NULL.
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("doc_cache_status");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Unlike the StarDoc reads, this result type is filled field by field, so the
                // column-to-field mapping is explicit on each line rather than fixed by a
                // constructor argument order.
                StarDocJoinStatusResult starDocJoinStatusResult = new StarDocJoinStatusResult();
                starDocJoinStatusResult.uuid = cursor.getString(columnIndexOrThrow);
                starDocJoinStatusResult.token = cursor.getString(columnIndexOrThrow2);
                starDocJoinStatusResult.userId = cursor.getString(columnIndexOrThrow3);
                starDocJoinStatusResult.filePath = cursor.getString(columnIndexOrThrow4);
                starDocJoinStatusResult.name = cursor.getString(columnIndexOrThrow5);
                starDocJoinStatusResult.type = cursor.getInt(columnIndexOrThrow6);
                starDocJoinStatusResult.creatorCnName = cursor.getString(columnIndexOrThrow7);
                starDocJoinStatusResult.creatorEnName = cursor.getString(columnIndexOrThrow8);
                starDocJoinStatusResult.editUid = cursor.getString(columnIndexOrThrow9);
                starDocJoinStatusResult.editTime = cursor.getString(columnIndexOrThrow10);
                starDocJoinStatusResult.objToken = cursor.getString(columnIndexOrThrow11);
                starDocJoinStatusResult.spaceId = cursor.getString(columnIndexOrThrow12);
                starDocJoinStatusResult.starTime = cursor.getString(columnIndexOrThrow13);
                starDocJoinStatusResult.isExternal = cursor.getInt(columnIndexOrThrow14) != 0;
                starDocJoinStatusResult.url = cursor.getString(columnIndexOrThrow15);
                // Read with getInt, so the status arrives as a primitive. An unmatched row's NULL
                // in this column cannot be told apart from a stored value through this field.
                starDocJoinStatusResult.docCacheStatus = cursor.getInt(columnIndexOrThrow16);
                arrayList.add(starDocJoinStatusResult);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<StarDoc> getByUserIdAndFilePath(String userId, String filePath) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StarDoc WHERE userid= ? and filepath=?", 2);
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
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uuid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("token");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("userid");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("filepath");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("creator_cn_name");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("creator_en_name");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("edit_uid");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("edit_time");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("obj_token");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("space_id");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("star_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("is_external");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("url");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Same constructor argument order as the other StarDoc reads. is_external is read
                // as an int and any non-zero value becomes true.
                arrayList.add(new StarDoc(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getString(columnIndexOrThrow12), cursor.getString(columnIndexOrThrow13), cursor.getInt(columnIndexOrThrow14) != 0, cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow15)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
