/*
 * Receives each row of RecentDocDao.getJoinedDocs, which joins RecentDoc with StatusDoc, with each
 * field bound by its column name. It converts a list of these rows into RecentDoc objects. Of the
 * status-side columns, toRecentDocs passes only doc_cache_status into the RecentDoc, where it
 * becomes the in-memory cache status.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentDocJoinStatusResult {

    @ColumnInfo(name = "userid")
    public String userId;

    @ColumnInfo(name = "filepath")
    public String filePath;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "create_uid")
    public String createUid;

    @ColumnInfo(name = "creator_cn_name")
    public String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    public String creatorEnName;

    @ColumnInfo(name = "edit_uid")
    public String editUid;

    @ColumnInfo(name = "edit_time")
    public String editTime;

    @ColumnInfo(name = "obj_token")
    public String objToken;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "fake_token")
    public String fakeToken;

    @ColumnInfo(name = "is_external")
    public boolean external;

    @ColumnInfo(name = "is_star")
    public boolean starred;

    @ColumnInfo(name = "doc_token")
    public String docToken;

    /**
     * Boxed so that a recent doc with no matching StatusDoc row can hold null here.
     */
    @ColumnInfo(name = "doc_type")
    public Integer docType;

    @ColumnInfo(name = "doc_cache_status")
    public int docCacheStatus;

    @ColumnInfo(name = "doc_sync_status")
    public int docSyncStatus;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    @ColumnInfo(name = "open_time")
    public String openTime;

    @ColumnInfo(name = "offline_create")
    public boolean offlineCreate;

    @ColumnInfo(name = "needSync")
    public boolean needSync = false;

    /**
     * A null list gives a new empty list. Otherwise each row becomes one RecentDoc in the same
     * order, built with the seventeen-argument constructor so that fake_token, the cache status
     * and offline_create carry over. This row has no is_pine column, so pinned stays false.
     */
    public static List<RecentDoc> toRecentDocs(List<RecentDocJoinStatusResult> results) {
        if (results == null) {
            return new ArrayList<>();
        }
        List<RecentDoc> docs = new ArrayList<>(results.size());
        for (RecentDocJoinStatusResult result : results) {
            docs.add(new RecentDoc(result.userId, result.name, result.type, result.createUid, result.creatorCnName, result.creatorEnName, result.editUid,
                    result.editTime, result.objToken, result.url, result.filePath, result.external,
                    result.fakeToken, result.docCacheStatus, result.starred, result.openTime, result.offlineCreate));
        }
        return docs;
    }
}
