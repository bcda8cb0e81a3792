package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

/**
 * The state of one document on the device, kept apart from the lists so every list can join it: how
 * far it is cached for offline use, whether local changes wait to be synced, and when it last
 * changed. Keyed by the document's token and type.
 */
@Entity(tableName = "StatusDoc", primaryKeys = {"doc_token", "doc_type"},
        indices = {@Index(value = "doc_token")})
public class StatusDoc {

    /** No copy on the device. */
    public static final int STATUS_NONE = 0;
    /** A full copy on the device. */
    public static final int STATUS_DONE = 1;

    @NonNull
    @ColumnInfo(name = "doc_token")
    private String docToken = "";

    @NonNull
    @ColumnInfo(name = "doc_type")
    private Integer docType = 0;

    @ColumnInfo(name = "doc_cache_status")
    private int docCacheStatus;

    @ColumnInfo(name = "doc_sync_status")
    private int docSyncStatus;

    @ColumnInfo(name = "update_time")
    private long updateTime;

    /** Whether a cache status says the document can be read offline. */
    public static boolean isCached(int cacheStatus) {
        return cacheStatus == STATUS_DONE;
    }

    /** Whether a status flag is set. */
    public static boolean isFlagged(int status) {
        return status != STATUS_NONE;
    }

    public String getDocToken() {
        return docToken;
    }

    public void setDocToken(String docToken) {
        this.docToken = docToken;
    }

    public Integer getDocType() {
        return docType;
    }

    public void setDocType(Integer docType) {
        this.docType = docType;
    }

    public int getDocCacheStatus() {
        return docCacheStatus;
    }

    public void setDocCacheStatus(int docCacheStatus) {
        this.docCacheStatus = docCacheStatus;
    }

    public int getDocSyncStatus() {
        return docSyncStatus;
    }

    public void setDocSyncStatus(int docSyncStatus) {
        this.docSyncStatus = docSyncStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
