/*
 * Declares the search-history table operations: insert-or-replace by objToken, delete one row,
 * clear the table, and an observable list with the newest timestamp first. SearchHistoryDao_Impl
 * carries them out.
 */
package com.bytedance.ee.bear.search;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory searchHistory);

    @Delete
    void delete(SearchHistory searchHistory);

    @Query("DELETE FROM SearchHistory")
    void deleteAll();

    @Query("SELECT * FROM SearchHistory ORDER BY timestamp DESC")
    LiveData<List<SearchHistory>> loadAll();

}
