package com.bytedance.ee.bear.doc.offline.offlinestorage;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * One resource a document keeps offline (its client vars, a committed change set, a permission
 * answer ...): keyed by the resource key and the document's token; the data is the answer's text.
 * isNeedSync marks changes made offline that still go to the server; access_time orders the
 * oldest for eviction.
 */
@Entity(tableName = "ResourceData", primaryKeys = {"reskey", "obj_token"})
public class ResourceData {

    @NonNull
    @ColumnInfo(name = "reskey")
    private String resKey = "";

    @NonNull
    @ColumnInfo(name = "obj_token")
    private String objToken = "";

    @ColumnInfo(name = "data")
    private String data;

    @ColumnInfo(name = "url_path")
    private String urlPath;

    @ColumnInfo(name = "access_time")
    private long accessTime;

    @ColumnInfo(name = "resource_type")
    private int resourceType;

    @ColumnInfo(name = "isNeedSync")
    private boolean needSync;

    public ResourceData() {
    }

    public ResourceData(ResourceData other) {
        this.resKey = other.resKey;
        this.objToken = other.objToken;
        this.data = other.data;
        this.urlPath = other.urlPath;
        this.accessTime = other.accessTime;
        this.resourceType = other.resourceType;
        this.needSync = other.needSync;
    }

    @NonNull
    public String getResKey() {
        return resKey;
    }

    public void setResKey(@NonNull String resKey) {
        this.resKey = resKey;
    }

    @NonNull
    public String getObjToken() {
        return objToken;
    }

    public void setObjToken(@NonNull String objToken) {
        this.objToken = objToken;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }
}
