package com.bytedance.ee.bear.doc.offline.offlinestorage;

import com.bytedance.ee.bear.doc.offline.file.db.FileModel;
import com.bytedance.ee.bear.doc.offline.file.db.FileModelDao;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The documents' offline resources (ResourceData) and the images saved for them (FileModel).
 */
@Database(entities = {ResourceData.class, FileModel.class}, version = 1, exportSchema = false)
public abstract class OfflineDatabase extends RoomDatabase {
    public abstract ResourceDataDao getResourceDataDao();

    public abstract FileModelDao getFileModelDao();
}
