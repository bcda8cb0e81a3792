/*
 * Room DAO over the OfflineOperateDoc table: single rows are found and deleted by fake token, and
 * lists are read by user, file path and group.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * The operations on documents made while offline, waiting to be sent (table OfflineOperateDoc).
 */
@Dao
public interface OfflineOperateDocDao {

    /**
     * REPLACE makes an insert whose key exists overwrite that row; the row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OfflineOperateDoc doc);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(OfflineOperateDoc doc);

    /**
     * Returns how many rows were updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(List<OfflineOperateDoc> docs);

    /**
     * Returns the number of rows deleted, 0 when the token is unknown.
     */
    @Query("DELETE FROM OfflineOperateDoc WHERE fakeToken= :fakeToken ")
    int deleteByFakeToken(String fakeToken);

    /**
     * Null when no row matches.
     */
    @Query("SELECT * FROM OfflineOperateDoc WHERE fakeToken= :fakeToken")
    OfflineOperateDoc getByFakeToken(String fakeToken);

    @Query("SELECT * FROM OfflineOperateDoc WHERE userid= :userid and filepath=:filepath and groups=:groups")
    List<OfflineOperateDoc> getByUseridFilepathGroups(String userid, String filepath, int groups);
}
