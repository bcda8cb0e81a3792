/*
 * Room data-access interface for the DocumentStateData table, where each row is found by token and
 * user id.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

@Dao
interface DocumentStateDao {

    /**
     * REPLACE makes a second insert with the same token and user overwrite the earlier row rather
     * than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DocumentStateData data);

    @Query("SELECT * FROM DocumentStateData WHERE token= :token and userId=:userId")
    DocumentStateData queryByTokenAndUserId(String token, String userId);

}
