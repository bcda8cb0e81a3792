/*
 * A Room entity, also Serializable, holding a user's last table and view in a base, keyed by the
 * token and userId pair. Both key fields default to empty strings to honor their NonNull marks;
 * tableId, viewId and updateTime may be null.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Where a user last was in a base (its token): the table and the view, and when that was
 * written. One row per token and user; it is also kept on disk as a serialized object.
 */
@Entity(primaryKeys = {"token", "userId"})
public class DocumentStateData implements Serializable {
    // Pins the serialized form's version, so objects already written keep deserializing after
    // compatible changes to the class.
    private static final long serialVersionUID = 1L;

    @NonNull
    private String token = "";
    @NonNull
    private String userId = "";
    private String tableId;
    private String viewId;
    // Boxed, so a row can hold no time at all; the constructor autoboxes its long argument.
    private Long updateTime;

    // No-argument constructor, which Room can use before filling the fields through the setters.
    public DocumentStateData() {
    }

    // The arguments come as tableId, viewId, userId, token, which is not the key order. Callers
    // must pass a non-null userId and token to keep the NonNull marks true.
    public DocumentStateData(String tableId, String viewId, String userId, String token, long updateTime) {
        this.tableId = tableId;
        this.viewId = viewId;
        this.userId = userId;
        this.token = token;
        this.updateTime = updateTime;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Lists every field, for log output.
        return "DocumentStateData{token='" + token + "', userId='" + userId + "', tableId='" + tableId
                + "', viewId='" + viewId + "', updateTime=" + updateTime + '}';
    }
}
