/*
 * Room data access for the ResourceData table: lookups by resource key and document token, queries
 * for documents whose committed changesets still need syncing, eviction by access time, and insert
 * and update. getNeedSyncObjTokens returns LiveData, which re-emits when the table changes, while
 * every other method runs synchronously on the calling thread.
 */
package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ResourceDataDao {

    @Query("SELECT * FROM ResourceData WHERE reskey= :reskey and obj_token=:objToken")
    ResourceData getByResKeyAndToken(String reskey, String objToken);

    /**
     * Matches any reskey containing COMMITED_CHANGESET, spelled as stored; DISTINCT gives one
     * token per document even when it has several such rows.
     */
    @Query("SELECT DISTINCT obj_token FROM ResourceData"
            + " WHERE isNeedSync= 1 and reskey like \"%COMMITED_CHANGESET%\"")
    LiveData<List<String>> getNeedSyncObjTokens();

    @Query("SELECT * FROM ResourceData WHERE obj_token= :objToken")
    List<ResourceData> getByObjToken(String objToken);

    @Query("SELECT * FROM ResourceData"
            + " WHERE isNeedSync= :needSync and reskey like \"%COMMITED_CHANGESET%\"")
    List<ResourceData> getBySyncState(boolean needSync);

    /**
     * The pattern has no trailing wildcard, so only keys ending in CLIENT_VARS match; null is
     * returned when no row matches.
     */
    @Query("SELECT DISTINCT obj_token FROM ResourceData"
            + " WHERE obj_token= :objToken and reskey like \"%CLIENT_VARS\"")
    String getClientVarsToken(String objToken);

    /**
     * Deletes the num rows with the oldest access_time.
     */
    @Query("DELETE FROM ResourceData WHERE rowid IN("
            + "SELECT rowid FROM ResourceData order by access_time asc limit :num)")
    int deleteOldest(int num);

    @Query("DELETE FROM ResourceData WHERE obj_token= :token")
    int deleteByObjToken(String token);

    @Query("DELETE FROM ResourceData")
    int deleteAll();

    /**
     * With REPLACE, a row that conflicts on a unique constraint is deleted and the new one written
     * in its place; the return value is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ResourceData resourceData);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateData(ResourceData resourceData);

    @Update
    int updateList(List<ResourceData> data);
}
