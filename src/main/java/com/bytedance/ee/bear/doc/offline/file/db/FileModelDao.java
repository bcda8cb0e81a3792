package com.bytedance.ee.bear.doc.offline.file.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * The images saved for documents offline (FileModel rows).
 */
@Dao
public interface FileModelDao {

    /**
     * A row with the same name and token is replaced. Returns the new rows' ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<FileModel> fileModels);

    /**
     * The saved image the document knows by this (docsource) url.
     */
    @Query("SELECT * FROM file_model WHERE local_url = ? LIMIT 1")
    FileModel findByLocalUrl(String localUrl);
}
