/*
 * Stores one entry of the list of documents shared with a user as a Room row in the ShareDoc
 * table, keyed by the token column rather than obj_token. Two eighteen-argument constructors fill
 * it. The one taking cacheStatus is marked @Ignore and used when converting joined query rows; the
 * one taking pinned is the one Room uses. cacheStatus lives only in memory and is read by
 * isCacheReady through StatusDoc.isCached. Only name, edit time, fake token and needSync have
 * setters, so the other fields stay as a constructor set them.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Share doc info.
 */
@Entity(tableName = "ShareDoc")
public class ShareDoc {

    @ColumnInfo(name = "userid")
    private String userId;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * token is the primary key and must not be null. ShareDocDao's REPLACE insert overwrites an
     * existing row with the same token, while several rows may still share one obj_token.
     */
    @NonNull
    @PrimaryKey
    private String token;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "create_uid")
    private String createUid;

    @ColumnInfo(name = "creator_cn_name")
    private String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    private String creatorEnName;

    @ColumnInfo(name = "edit_uid")
    private String editUid;

    @ColumnInfo(name = "edit_time")
    private String editTime;

    @ColumnInfo(name = "obj_token")
    private String objToken;

    @ColumnInfo(name = "url")
    private String url;

    @ColumnInfo(name = "filepath")
    private String filePath;

    @ColumnInfo(name = "space_id")
    private String spaceId;

    @ColumnInfo(name = "link_token")
    private String linkToken;

    /**
     * Neither constructor sets this field. It comes from setFakeToken or, for rows Room loads,
     * from its column.
     */
    @ColumnInfo(name = "fake_token")
    private String fakeToken;

    @ColumnInfo(name = "is_external")
    private boolean external;

    @ColumnInfo(name = "is_star")
    private boolean starred;

    @ColumnInfo(name = "is_pine")
    private boolean pinned;

    /**
     * Both constructors fill this from their last parameter.
     */
    @ColumnInfo(name = "share_time")
    private String shareTime;

    /**
     * Starts false for each new instance and changes only through setNeedSync.
     */
    @ColumnInfo(name = "needSync")
    private boolean needSync = false;

    /**
     * Not a column. Only the constructor that takes cacheStatus sets it, so rows loaded by Room
     * keep 0.
     */
    @Ignore
    private int cacheStatus;

    /**
     * Used by ShareDocJoinStatusResult.toShareDocs. It leaves pinned false and fake_token null.
     */
    @Ignore
    public ShareDoc(String userId, String name, String token, String type, String createUid, String creatorCnName,
                    String creatorEnName, String editUid, String editTime, String objToken, String url, String filePath,
                    String spaceId, String linkToken, int cacheStatus, boolean external, boolean starred,
                    String openTime) {
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
        this.cacheStatus = cacheStatus;
        this.external = external;
        this.starred = starred;
        this.shareTime = openTime;
    }

    /**
     * Room builds ShareDoc rows through this constructor, since its parameter names match the
     * fields. It leaves cacheStatus at 0.
     */
    public ShareDoc(String userId, String name, String token, String type, String createUid, String creatorCnName,
                    String creatorEnName, String editUid, String editTime, String objToken, String url, String filePath,
                    String spaceId, String linkToken, boolean external, boolean starred, boolean pinned, String shareTime) {
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
        this.external = external;
        this.starred = starred;
        this.pinned = pinned;
        this.shareTime = shareTime;
    }

    public boolean isStarred() {
        return starred;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getCreatorCnName() {
        return creatorCnName;
    }

    public String getCreatorEnName() {
        return creatorEnName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getCreateUid() {
        return createUid;
    }

    public String getEditUid() {
        return editUid;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getObjToken() {
        return objToken;
    }

    public String getUrl() {
        return url;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getLinkToken() {
        return linkToken;
    }

    /**
     * Decided by StatusDoc.isCached on the in-memory cacheStatus. The status therefore reflects
     * real data only for instances built from joined rows.
     */
    public boolean isCacheReady() {
        return StatusDoc.isCached(cacheStatus);
    }

    public boolean isExternal() {
        return external;
    }

    public String getShareTime() {
        return shareTime;
    }

    @Override
    public String toString() {
        // Prints the identifying and sync fields plus cacheStatus and external. The creator
        // fields, starred, pinned and share time are left out.
        return "ShareDoc{" +
                "token='" + token + '\'' +
                ", filepath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", edit_time='" + editTime + '\'' +
                ", obj_token='" + objToken + '\'' +
                ", url='" + url + '\'' +
                ", fake_token='" + fakeToken + '\'' +
                ", needSync=" + needSync +
                ", spaceId='" + spaceId + '\'' +
                ", linkToken='" + linkToken + '\'' +
                ", doc_cache_status='" + cacheStatus + '\'' +
                ", is_external='" + external + '}';
    }
}
