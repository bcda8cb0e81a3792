/*
 * Stores one entry of a user's recently opened documents as a Room row in the RecentDoc table,
 * keyed by obj_token. Besides the getters and setters, it holds cacheStatus only in memory; only
 * the seventeen-argument constructor fills it, and isCacheReady reads it through
 * StatusDoc.isCached. The stored needSync and offline_create flags are cleared by
 * RecentDocDao.resolveFakeToken when a row's token is rewritten. Equality and hashing use
 * obj_token alone, so two instances with the same token but different names or times count as one
 * document in sets and maps.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Recent doc info.
 */
@Entity(tableName = "RecentDoc")
public class RecentDoc {

    @ColumnInfo(name = "userid")
    private String userId;

    @ColumnInfo(name = "name")
    private String name;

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

    /**
     * obj_token is the primary key and must not be null. Inserting another row with the same token
     * through RecentDocDao's REPLACE inserts overwrites the earlier row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "obj_token")
    private String objToken;

    @ColumnInfo(name = "url")
    private String url;

    @ColumnInfo(name = "filepath")
    private String filePath;

    @ColumnInfo(name = "is_external")
    private boolean external;

    /**
     * A non-null fake_token puts the row among those RecentDocDao.getDocsWithFakeToken returns for
     * its user.
     */
    @ColumnInfo(name = "fake_token")
    private String fakeToken;

    @ColumnInfo(name = "is_star")
    private boolean starred;

    @ColumnInfo(name = "is_pine")
    private boolean pinned;

    @ColumnInfo(name = "open_time")
    private String openTime;

    /**
     * Starts false for every new instance. RecentDocDao.resolveFakeToken writes it back to 0
     * together with offline_create.
     */
    @ColumnInfo(name = "needSync")
    private boolean needSync = false;

    @ColumnInfo(name = "offline_create")
    private boolean offlineCreate;

    /**
     * Not stored in the table. It is set only by the seventeen-argument constructor, which
     * RecentDocJoinStatusResult.toRecentDocs feeds from doc_cache_status, and otherwise stays 0.
     */
    @Ignore
    private int cacheStatus;

    @Ignore
    public RecentDoc() {
    }

    /**
     * Used when converting joined query rows. It sets fake_token, cacheStatus and offline_create,
     * but leaves pinned and needSync at false.
     */
    @Ignore
    public RecentDoc(String userId, String name, String type, String createUid, String creatorCnName, String creatorEnName, String editUid,
                     String editTime, String docToken, String url, String filePath, boolean external,
                     String fakeToken, int cacheStatus, boolean starred, String openTime, boolean offlineCreate) {
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = docToken;
        this.url = url;
        this.filePath = filePath;
        this.external = external;
        this.fakeToken = fakeToken;
        this.cacheStatus = cacheStatus;
        this.external = external;
        this.starred = starred;
        this.openTime = openTime;
        this.offlineCreate = offlineCreate;
    }

    /**
     * Room builds rows through this constructor, since its parameter names match the fields. It
     * leaves fake_token, needSync and offline_create to their setters and cacheStatus at 0.
     */
    public RecentDoc(String userId, String name, String type, String createUid, String creatorCnName,
                     String creatorEnName, String editUid, String editTime, String objToken, String url, String filePath, boolean external,
                     boolean starred,boolean pinned, String openTime) {
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.external = external;
        this.starred = starred;
        this.pinned = pinned;
        this.openTime = openTime;
    }

    public void setStarred(boolean star) {
        this.starred = star;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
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

    public void setCreatorCnName(String creatorCnName) {
        this.creatorCnName = creatorCnName;
    }

    public String getCreatorEnName() {
        return creatorEnName;
    }

    public void setCreatorEnName(String creatorEnName) {
        this.creatorEnName = creatorEnName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getEditUid() {
        return editUid;
    }

    public void setEditUid(String editUid) {
        this.editUid = editUid;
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

    public void setObjToken(String objToken) {
        this.objToken = objToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * True when StatusDoc.isCached accepts cacheStatus. For instances not made by the
     * seventeen-argument constructor, this checks the default 0.
     */
    public boolean isCacheReady() {
        return StatusDoc.isCached(cacheStatus);
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public boolean isOfflineCreate() {
        return offlineCreate;
    }

    public void setOfflineCreate(boolean offlineCreate) {
        this.offlineCreate = offlineCreate;
    }

    @Override
    public boolean equals(Object o) {
        // Only obj_token is compared, and TextUtils.equals treats two null tokens as equal.
        // Because getClass must match, a subclass instance never equals a plain RecentDoc.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecentDoc doc = (RecentDoc) o;
        return TextUtils.equals(objToken, doc.objToken);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing obj_token alone, with a null token mapping to 0.
        return objToken != null ? objToken.hashCode() : 0;
    }
}
