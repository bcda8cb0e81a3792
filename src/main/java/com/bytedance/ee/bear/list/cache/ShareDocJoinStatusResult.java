/*
 * Receives each row of ShareDocDao.getJoinedDocs: the ShareDoc columns plus StatusDoc's doc_token,
 * doc_type, doc_cache_status, doc_sync_status and update_time. It converts a list of these rows
 * into ShareDoc objects. Conversion goes through the ShareDoc constructor that takes a cache
 * status, so doc_cache_status decides each result's isCacheReady. toString prints the token, path,
 * sync and status columns of a row.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class ShareDocJoinStatusResult {

    @ColumnInfo(name = "token")
    public String token;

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

    @ColumnInfo(name = "space_id")
    public String spaceId;

    @ColumnInfo(name = "link_token")
    public String linkToken;

    @ColumnInfo(name = "is_external")
    public boolean external;

    @ColumnInfo(name = "is_star")
    public boolean starred;

    @ColumnInfo(name = "doc_token")
    public String docToken;

    /**
     * Integer rather than int, so that a share row with no StatusDoc match can hold null.
     */
    @ColumnInfo(name = "doc_type")
    public Integer docType;

    /**
     * An int, so a missing status row reads as 0 here. The converted ShareDoc then sees cache
     * status 0.
     */
    @ColumnInfo(name = "doc_cache_status")
    public int docCacheStatus;

    @ColumnInfo(name = "doc_sync_status")
    public int docSyncStatus;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    @ColumnInfo(name = "share_time")
    public String shareTime;

    @ColumnInfo(name = "needSync")
    public boolean needSync = false;

    /**
     * A null list returns a new empty list. Otherwise the method produces one ShareDoc per row in
     * input order, with share_time going into the constructor's last parameter. The fakeToken and
     * needSync fields of a row are not passed to that constructor, so each resulting ShareDoc has
     * a null fake token, needSync false and pinned false.
     */
    public static List<ShareDoc> toShareDocs(List<ShareDocJoinStatusResult> results) {
        if (results == null) {
            return new ArrayList<>();
        }
        List<ShareDoc> docs = new ArrayList<>(results.size());
        for (ShareDocJoinStatusResult result : results) {
            docs.add(new ShareDoc(result.userId, result.name, result.token, result.type, result.createUid, result.creatorCnName,
                    result.creatorEnName, result.editUid, result.editTime, result.objToken, result.url, result.filePath,
                    result.spaceId, result.linkToken, result.docCacheStatus, result.external, result.starred,
                    result.shareTime));
        }
        return docs;
    }

    @Override
    public String toString() {
        // Unlike ShareDoc.toString, this includes the status-side columns. It omits userId, the
        // creator fields, starred and share_time.
        return "ShareDocJoinStatusResult{" +
                "token='" + token + '\'' +
                ", filepath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", edit_time='" + editTime + '\'' +
                ", obj_token='" + objToken + '\'' +
                ", url='" + url + '\'' +
                ", needSync=" + needSync +
                ", fake_token='" + fakeToken + '\'' +
                ", spaceId='" + spaceId + '\'' +
                ", linkToken='" + linkToken + '\'' +
                ", isExternal=" + external +
                ", doc_token='" + docToken + '\'' +
                ", doc_type=" + docType +
                ", doc_cache_status=" + docCacheStatus +
                ", doc_sync_status=" + docSyncStatus +
                ", update_time=" + updateTime +
                '}';
    }
}
