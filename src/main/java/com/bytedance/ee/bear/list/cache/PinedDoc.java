/*
 * Room entity for the PinedDoc table, one row per uuid, holding a pinned document's token, owner,
 * names, times, flags, image data and url. Room rebuilds instances through the constructor not
 * marked @Ignore and reads values back through the getters, as PinedDocDao_Impl does when it binds
 * insert and update statements. The status field lives only in memory, since it is @Ignore and has
 * no column. Only name and editTime can be changed after construction.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "PinedDoc")
public class PinedDoc {
    /**
     * Primary key: an insert with REPLACE overwrites any existing row with the same uuid, and an
     * update finds its row by this value.
     */
    @NonNull
    @PrimaryKey
    private String uuid;

    @ColumnInfo(name = "token")
    private String token;

    @ColumnInfo(name = "userid")
    private String userId;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "type")
    private String type;

    /**
     * Kept as a String, so it is stored and compared as text rather than as a number.
     */
    @ColumnInfo(name = "pin_time")
    private String pinTime;

    @ColumnInfo(name = "is_pined")
    private boolean isPined;

    @ColumnInfo(name = "edit_uid")
    private String editUid;

    @ColumnInfo(name = "edit_time")
    private String editTime;

    @ColumnInfo(name = "owner_id")
    private String ownerId;

    @ColumnInfo(name = "space_id")
    private String spaceId;

    /**
     * Plain int column, bound with bindLong and read back with getInt, with no null case.
     */
    @ColumnInfo(name = "share_root")
    private int shareRoot;

    @ColumnInfo(name = "is_stared")
    private boolean isStared;

    @ColumnInfo(name = "is_external")
    private boolean isExternal;

    @ColumnInfo(name = "imgUrl")
    private String imgUrl;

    @ColumnInfo(name = "imgTypes")
    private String imgTypes;

    /**
     * Not persisted. Rows loaded from the database come through the first constructor, so status
     * is 0 on them.
     */
    @Ignore
    private int status;

    @ColumnInfo(name = "url")
    private String url;

    @NonNull
    public String getUuid() {
        return uuid;
    }

    /**
     * The constructor Room uses to rebuild rows. Its parameters cover every persisted column in
     * the same order PinedDocDao_Impl reads them, and it leaves status at 0.
     */
    public PinedDoc(@NonNull String uuid, @NotNull String token, String userid, String name, String type, String pinTime, boolean isPined, String editUid, String editTime, String ownerId, String spaceId, int shareRoot, boolean isStared, boolean isExternal, String imgUrl, String imgTypes, String url) {
        this.uuid = uuid;
        this.token = token;
        this.userId = userid;
        this.name = name;
        this.type = type;
        this.pinTime = pinTime;
        this.isPined = isPined;
        this.editUid = editUid;
        this.editTime = editTime;
        this.ownerId = ownerId;
        this.spaceId = spaceId;
        this.shareRoot = shareRoot;
        this.isStared = isStared;
        this.isExternal = isExternal;
        this.imgUrl = imgUrl;
        this.imgTypes = imgTypes;
        this.url = url;
    }

    @Ignore
    public PinedDoc(@NonNull String uuid, @NotNull String token, String userid, String name, String type, String pinTime, boolean isPined, String editUid, String editTime, String ownerId, String spaceId, int shareRoot, boolean isStared, boolean isExternal, String imgUrl, String imgTypes, int status, String url) {
        this.uuid = uuid;
        this.token = token;
        this.userId = userid;
        this.name = name;
        this.type = type;
        this.pinTime = pinTime;
        this.isPined = isPined;
        this.editUid = editUid;
        this.editTime = editTime;
        this.ownerId = ownerId;
        this.spaceId = spaceId;
        this.shareRoot = shareRoot;
        this.isStared = isStared;
        this.isExternal = isExternal;
        this.imgUrl = imgUrl;
        this.imgTypes = imgTypes;
        this.status = status;
        this.url = url;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * One of the only two setters. A changed value reaches the table only when the object is
     * passed to update or insert again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getPinTime() {
        return pinTime;
    }

    public boolean isPined() {
        return isPined;
    }

    public String getEditUid() {
        return editUid;
    }

    public String getEditTime() {
        return editTime;
    }

    /**
     * Like setName, this changes only the object until it is written back through the DAO.
     */
    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public int getShareRoot() {
        return shareRoot;
    }

    public boolean isStared() {
        return isStared;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgTypes() {
        return imgTypes;
    }

    public String getUrl() {
        return url;
    }
}
