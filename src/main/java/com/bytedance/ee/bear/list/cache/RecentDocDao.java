/*
 * Declares the Room queries over the RecentDoc table. They cover REPLACE inserts and updates,
 * lookups by user, path and obj_token, a left join with StatusDoc ordered by open_time, and
 * updates that swap one obj_token for another. Rows that still carry a fake token are found
 * through getDocsWithFakeToken. Such a row is then either resolved to a real token, clearing
 * needSync and offline_create, or moved to a new fake token with edit_time and open_time both set
 * to the given time.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * 最近访问列表Dao
 */
@Dao
public interface RecentDocDao {

    /**
     * REPLACE overwrites any row already holding the same obj_token. The returned array holds one
     * row id per inserted doc.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertDocs(List<RecentDoc> docs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertDocsVarargs(RecentDoc... docs);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateDocs(List<RecentDoc> docs);

    @Delete
    int deleteDoc(RecentDoc doc);

    @Query("DELETE FROM RecentDoc")
    int deleteAll();

    @Query("SELECT * FROM RecentDoc WHERE userid= :userId and obj_token=:obj_token")
    List<RecentDoc> getDocsByUserAndObjToken(String userId, String obj_token);

    /**
     * Returns a single row, because obj_token is the primary key and at most one row can match.
     */
    @Query("SELECT * FROM RecentDoc WHERE obj_token=:obj_token")
    RecentDoc getDocByObjToken(String obj_token);

    @Query("SELECT * FROM RecentDoc WHERE obj_token=:obj_token")
    List<RecentDoc> getDocsByObjToken(String obj_token);

    /**
     * The outer join keeps recent docs that have no StatusDoc row, returning them with empty
     * status columns. Newest open_time comes first.
     */
    @Query("SELECT * FROM RecentDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token" +
            " WHERE P.userid= :userId and P.filepath=:filePath ORDER BY open_time DESC")
    List<RecentDocJoinStatusResult> getJoinedDocs(String userId, String filePath);

    //查询需要去服务端确认的文档token列表
    @Query("SELECT * FROM RecentDoc WHERE userid =:userId AND fake_token IS NOT NULL")
    List<RecentDoc> getDocsWithFakeToken(String userId);

    /**
     * Rows with a fake_token are kept, so only entries without one are cleared for that user and
     * path.
     */
    @Query("DELETE FROM RecentDoc WHERE userid= :userId AND filepath=:filePath AND fake_token IS NULL")
    void deleteLocalDocs(String userId, String filePath);

    @Query("UPDATE RecentDoc SET obj_token =:objToken, needSync=0, offline_create=0 WHERE obj_token =:fakeToken")
    int resolveFakeToken(String objToken, String fakeToken);

    @Query("UPDATE RecentDoc SET obj_token =:newFakeToken, edit_time =:editTime, open_time =:editTime WHERE obj_token =:originFakeToken")
    int replaceFakeToken(String newFakeToken, String editTime, String originFakeToken);

    @Query("DELETE FROM RecentDoc WHERE obj_token =:objToken")
    int deleteByObjToken(String objToken);


    @Query("SELECT * FROM RecentDoc WHERE userid= :userId and filepath=:filePath")
    List<RecentDoc> getByUserIdAndFilePath(String userId, String filePath);

    @Query("UPDATE RecentDoc SET name =:name, url =:url WHERE obj_token =:objToken")
    int updateNameAndUrl(String objToken, String name, String url);
}
