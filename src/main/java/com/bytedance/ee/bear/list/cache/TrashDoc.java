/*
 * Room entity for the TrashDoc table, keyed by each document's non-null token. It holds the owner,
 * name, creators, edit and expiry times, object and link tokens, local path, URL, external flag
 * and a sync flag. Every column except fakeToken and needSync is set only by the constructor and
 * read through getters. Those two are left unset by the constructor and have the only setters, so
 * they start as null and false. Room can build rows through the constructor, matching parameter
 * names to field names, and then apply the two setters.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "TrashDoc")
public class TrashDoc{
    /**
     * 用户的id
     */
    @ColumnInfo(name = "userid")
    private String userId;
    /**
     * docment的名字
     */
    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "creator_cn_name")
    private String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    private String creatorEnName;

    /**
     * docment 的的token
     */
    @PrimaryKey
    @NonNull
    private String token;

    /**
     * docment 的type
     */
    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "edit_uid")
    private String editUid;

    /**
     * docment的编辑时间
     */
    @ColumnInfo(name = "edit_time")
    private String editTime;

    /**
     * docment的到期时间
     */
    @ColumnInfo(name = "expire_time")
    private String expireTime;

    @ColumnInfo(name = "obj_token")
    private String objToken;

    /**
     * docment 存放的本地地址
     */
    @ColumnInfo(name = "filepath")
    private String filePath;

    @ColumnInfo(name = "create_uid")
    private String createUid;

    @ColumnInfo(name = "space_id")
    private String spaceId;

    @ColumnInfo(name = "link_token")
    private String linkToken;

    @ColumnInfo(name = "is_external")
    private boolean isExternal;

    @ColumnInfo(name = "url")
    private String url;

    /**
     * Not a constructor parameter, so it stays null until setFakeToken is called or Room fills it
     * from the fake_token column.
     */
    @ColumnInfo(name = "fake_token")
    private String fakeToken;

    //是否需要同步的标志
    @ColumnInfo(name = "needSync")
    private boolean needSync = false;

    /**
     * Takes every column except fakeToken and needSync. Parameter names must keep matching the
     * field names, since Room binds constructor arguments to columns by those names. type is a
     * String here, unlike the int type column in StarDocJoinStatusResult.
     */
    public TrashDoc(String userId, String name, String token, String type, String createUid, String creatorCnName, String creatorEnName,
                    String editUid, String editTime, String expireTime, String objToken, String url, String filePath, String spaceId,
                    String linkToken, boolean isExternal) {
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.expireTime = expireTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
        this.isExternal = isExternal;
    }

    public String getCreatorCnName() {
        return creatorCnName;
    }

    public String getCreatorEnName() {
        return creatorEnName;
    }

    public String getUrl() {
        return url;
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

    public String getExpireTime() {
        return expireTime;
    }

    public String getObjToken() {
        return objToken;
    }

    public String getFakeToken() {
        return fakeToken;
    }
    /**
     * fakeToken is outside the constructor, so this setter is the only way code here can change it
     * after construction.
     */
    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    /**
     * needSync starts as false on every new instance and changes only through this setter or when
     * Room loads the needSync column.
     */
    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getLinkToken() {
        return linkToken;
    }

    public boolean isExternal() {
        return isExternal;
    }

    @Override
    public String toString() {
        // Omits userId, the creator names, createUid and editUid. Null values print as the text
        // null inside the quotes.
        return "TrashDoc{" +
                "token='" + token + '\'' +
                ", filepath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", edit_time='" + editTime + '\'' +
                ", expire_time='" + expireTime + '\'' +
                ", obj_token='" + objToken + '\'' +
                ", url='" + url + '\'' +
                ", fake_token='" + fakeToken + '\'' +
                ", needSync=" + needSync +
                ", spaceId='" + spaceId + '\'' +
                ", linkToken='" + linkToken + '\'' +
                ", isExternal='" + isExternal + '}';
    }
}
