/*
 * Room entity for one saved search-history entry: a document with its title, type, edit time,
 * creator names, external flag and URL, plus the time the entry was saved. The DAO writes and
 * reads each column through the getter and setter pair of the same field.
 */
package com.bytedance.ee.bear.search;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
class SearchHistory {

    /**
     * objToken is the primary key, so saving an entry whose token is already stored replaces that
     * row, because the DAO inserts with REPLACE. The entry then moves to the top once its
     * timestamp is the newest.
     */
    @PrimaryKey
    @NonNull
    private String objToken;
    private String name;
    private int type;//文档类型
    private String editTime;//修改时间戳
    private String createUserCnName;
    private String createUserEnName;
    /**
     * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
     */
    private boolean isExternal;
    private String url;
    private long timestamp; //添加历史的时间

    @NonNull
    public String getObjToken() {
        return objToken;
    }

    public void setObjToken(@NonNull String objToken) {
        this.objToken = objToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getCreateUserCnName() {
        return createUserCnName;
    }

    public void setCreateUserCnName(String createUserCnName) {
        this.createUserCnName = createUserCnName;
    }

    public String getCreateUserEnName() {
        return createUserEnName;
    }

    public void setCreateUserEnName(String createUserEnName) {
        this.createUserEnName = createUserEnName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
