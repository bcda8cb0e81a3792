/*
 * Room database declaration with the DocumentStateData table as its only entity at schema version
 * 1; documentStateDao gives access to that table.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {DocumentStateData.class}, version = 1, exportSchema = false)
abstract class DocumentStateDatabase extends RoomDatabase {
    public abstract DocumentStateDao documentStateDao();
}
