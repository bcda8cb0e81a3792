/*
 * Declares the Room queries on the PinedDoc table: a batch insert that replaces rows with the same
 * uuid, an update matched by uuid, deletes of all rows or by token or by user, a single lookup by
 * token, and a join with StatusDoc for one user.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface PinedDocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<PinedDoc> items);

    @Update
    int update(PinedDoc... items);

    @Query("DELETE FROM PinedDoc")
    int deleteAll();

    @Query("DELETE FROM PinedDoc WHERE token =:token")
    int deleteByToken(String token);

    @Query("SELECT * FROM PinedDoc WHERE token=:obj_token")
    PinedDoc getByToken(String obj_token);

    /**
     * The left outer join keeps every pinned doc of the user, even one with no matching StatusDoc
     * row.
     */
    @Query("SELECT * FROM PinedDoc" +
            " AS P LEFT OUTER JOIN StatusDoc" +
            " AS S ON P.token == S.doc_token WHERE P.userid= :userId")
    List<PinedDocJoinStatusResult> getPinedDocsWithStatus(String userId);

    @Query("DELETE FROM PinedDoc WHERE userid =:userId")
    int deleteByUserId(String userId);
}
