/*
 * Room queries over the starred-document table, looking rows up by user, token, obj token, uuid,
 * or user plus file path. Writes replace any stored row that shares a uuid.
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
 * 本地收藏文档表DAO
 */
@Dao
public interface StarDocDao {

    @Query("SELECT * FROM StarDoc WHERE userid= :userId and token=:token")
    List<StarDoc> findByUserIdAndToken(final String userId, final String token);

    @Query("SELECT * FROM StarDoc WHERE obj_token=:obj_token")
    List<StarDoc> findByObjToken(final String obj_token);

    /**
     * Not limited to one user: removes every user's rows with this token and returns how many were
     * removed.
     */
    @Query("DELETE FROM StarDoc WHERE token =:token")
    int deleteByToken(final String token);

    @Query("DELETE FROM StarDoc WHERE obj_token =:obj_token")
    int deleteByObjToken(final String obj_token);

    @Delete
    int delete(final StarDoc starDoc);

    /**
     * REPLACE means an input whose uuid already exists (the same type, token and user) overwrites
     * the stored row; the result holds one row id per input.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(final List<StarDoc> docs);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateAll(final List<StarDoc> docs);

    /**
     * Left join: each matching StarDoc row appears once per StatusDoc row sharing its obj token,
     * or once with null status columns when none does.
     */
    @Query("SELECT * FROM StarDoc AS P LEFT OUTER JOIN StatusDoc AS S ON P.obj_token == S.doc_token WHERE P.userid= :userId and P.filepath=:filePath")
    List<StarDocJoinStatusResult> findJoinedWithStatus(final String userId, final String filePath);

    @Query("DELETE FROM StarDoc WHERE uuid= :uuid")
    void deleteByUuid(final String uuid);

    /**
     * Clears one user's rows at one file path, the same set that getByUserIdAndFilePath returns.
     */
    @Query("DELETE FROM StarDoc WHERE userid= :userId and filepath=:filePath")
    void deleteByUserIdAndFilePath(final String userId, final String filePath);

    @Query("SELECT * FROM StarDoc WHERE userid= :userId and filepath=:filePath")
    List<StarDoc> getByUserIdAndFilePath(final String userId, final String filePath);
}
