/*
 * Declares the Room operations on the StatusDoc table. Insert replaces any row with the same key.
 * Delete removes one row or all rows and returns the count removed. Lookup by token and type gives
 * null when no row matches.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

@Dao
public interface StatusDocDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StatusDoc doc);

    @Delete
    int delete(StatusDoc doc);

    @Query("DELETE FROM STATUSDOC")
    int deleteAll();

    @Query("SELECT * FROM StatusDoc WHERE doc_token= :doc_token and doc_type = :doc_type")
    StatusDoc queryByTokenAndType(String doc_token, int doc_type);
}
