/*
 * Room DAO for the trash rows on the device, scoped by user and by folder path or token.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * The documents of the trash kept on the device (table TrashDoc).
 */
@Dao
public interface TrashDocDao {

    /**
     * No conflict strategy is given, so Room's default ABORT fails the insert on a duplicate key.
     */
    @Insert
    long[] insertAll(List<TrashDoc> docs);

    @Delete
    int delete(TrashDoc doc);

    /**
     * Clears one user's rows under one path only.
     */
    @Query("DELETE FROM TrashDoc WHERE userid= :userId and filepath=:filePath")
    void deleteByUserAndPath(String userId, String filePath);

    /**
     * Removes every user's rows and returns the count.
     */
    @Query("DELETE FROM TrashDoc")
    int deleteAll();

    @Query("SELECT * FROM TrashDoc WHERE userid= :userId and token=:token")
    List<TrashDoc> queryByUserAndToken(String userId, String token);

    @Query("SELECT * FROM TrashDoc WHERE userid= :userId and filepath=:filePath")
    List<TrashDoc> queryByUserAndPath(String userId, String filePath);
}
