/*
 * Declares the Room database at schema version 4 holding only SearchHistory rows, and exposes
 * their DAO.
 */
package com.bytedance.ee.bear.search;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {SearchHistory.class}, version = 4, exportSchema = false)
public abstract class SearchDatabase extends RoomDatabase {
    public abstract SearchHistoryDao getSearchHistoryDao();
}
