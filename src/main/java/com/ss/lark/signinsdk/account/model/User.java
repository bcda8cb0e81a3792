/*
 * Holds one user's identity and tenant details as plain mutable fields with no checks, so strings
 * start null and both flags start false. LogoutUsers keys its entries on getUserId, compared with
 * TextUtils.equals, so two User objects with equal ids count as the same user there.
 */
package com.ss.lark.signinsdk.account.model;

import java.io.Serializable;

/**
 * One user of a signed-in account: the person and the tenant it belongs to. Stored as JSON by
 * AccountDataHelper, so every field has a getter and a setter.
 */
public class User implements Serializable {
    /**
     * A null id equals another null id under TextUtils.equals, so in LogoutUsers entries lacking
     * an id replace each other.
     */
    private String userId;
    private String userName;
    private String userNameEn;
    private String avatarUrl;
    private String avatarKey;
    private String tenantId;
    private String tenantName;
    private String tenantIconUrl;
    private String tenantCode;
    /**
     * The two flags are set independently; nothing here keeps them from both being true.
     */
    private boolean active;
    private boolean frozen;

    public String getUserId() {
        return userId;
    }

    /**
     * Changing the id of a user already held in a LogoutUsers list changes which entry a later add
     * or remove will replace.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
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

    public String getTenantIconUrl() {
        return tenantIconUrl;
    }

    public void setTenantIconUrl(String tenantIconUrl) {
        this.tenantIconUrl = tenantIconUrl;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
