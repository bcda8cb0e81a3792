/*
 * A Room entity for the user table. Each field maps to the column named in its @ColumnInfo.
 * UserDao_Impl writes a row through the getters and builds a User back through the setters, field
 * by field. Apart from user_id, every column may hold null.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The signed-in user as stored on the device.
 */
@Entity(tableName = "user")
public class User {
    /**
     * The primary key. Its "" default keeps a new User's id non-null, and inserting with an
     * existing id replaces that row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId = "";
    /**
     * This and every later field is a nullable column; a null is stored as SQL NULL.
     */
    @ColumnInfo(name = "tenant_id")
    private String tenantId;
    @ColumnInfo(name = "tenant_name")
    private String tenantName;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "avatar_url")
    private String avatarUrl;
    @ColumnInfo(name = "email")
    private String email;
    @ColumnInfo(name = "mobile")
    private String mobile;
    @ColumnInfo(name = "token")
    private String token;
    @ColumnInfo(name = "domain")
    private String domain;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
