package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The documents' offline resources (ResourceData), one table.
 */
@Database(entities = {ResourceData.class}, version = 1, exportSchema = false)
public abstract class OfflineDatabase extends RoomDatabase {
    public abstract ResourceDataDao getResourceDataDao();
}
