/*
 * Declares the Room queries on the ShareDoc table. They cover REPLACE inserts and updates,
 * deletes, and per-user, per-path lookups that split rows by their type column. Rows of type 2 or
 * 3 are read joined with StatusDoc and deleted together. Rows of type 0 have their own select and
 * delete, so either set can be replaced for a path without touching the other.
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
 * 与我分享列表表Dao
 */
@Dao
public interface ShareDocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertDocs(List<ShareDoc> docs);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateDocs(List<ShareDoc> docs);

    @Delete
    int deleteDoc(ShareDoc doc);

    @Query("DELETE FROM ShareDoc ")
    int deleteAll();

    @Query("SELECT * FROM ShareDoc WHERE userid= :userId and token=:token")
    List<ShareDoc> getDocsByUserAndToken(String userId, String token);

    @Query("SELECT * FROM ShareDoc WHERE obj_token=:obj_token")
    List<ShareDoc> getDocsByObjToken(String obj_token);

    /**
     * The left outer join keeps shared docs with no matching StatusDoc row. Their status columns
     * come back empty.
     */
    @Query("SELECT * FROM ShareDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token" +
            " WHERE userid= :userId and filepath=:filePath and (type = 2 or type = 3)")
    List<ShareDocJoinStatusResult> getJoinedDocs(String userId, String filePath);

    @Query("SELECT * FROM ShareDoc WHERE userid= :userId and filepath=:filePath and type = 0")
    List<ShareDoc> getDocsByUserAndPath(String userId, String filePath);

    @Query("DELETE FROM ShareDoc WHERE userid= :userId and filepath=:filePath and (type = 2 or type = 3)")
    void deleteSharedDocs(String userId, String filePath);

    @Query("DELETE FROM ShareDoc WHERE userid= :userId and filepath=:filePath and type = 0")
    void deleteLocalDocs(String userId, String filePath);

    /**
     * Unlike the type-filtered queries above, this returns rows of every type for the user and
     * path.
     */
    @Query("SELECT * FROM ShareDoc WHERE userid= :userId and filepath=:filePath")
    List<ShareDoc> getByUserIdAndFilePath(String userId, String filePath);
}
