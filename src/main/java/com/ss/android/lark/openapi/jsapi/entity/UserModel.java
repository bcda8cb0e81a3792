/*
 * Carries a user's ids, names, avatar, tenant, contact point and session as plain fields with
 * getters and setters, and checks none of them. It implements Serializable directly rather than
 * BaseJSModel, so it is not one of the call argument types beside it.
 */
package com.ss.android.lark.openapi.jsapi.entity;

import java.io.Serializable;

/**
 * A signed-in user as web pages see it through the JS API.
 */
public class UserModel implements Serializable {
    private String userId;
    private String userName;
    /**
     * A second name beside userName. This class keeps both and chooses between neither.
     */
    private String userNameEn;
    private String avatarUrl;
    private String tenantId;
    private String tenantName;
    private String contactPoint;
    /**
     * Serialized along with everything else whenever the object is, since Serializable covers
     * every non-transient field.
     */
    private String session;

    public String getUserId() {
        return userId;
    }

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

    public String getContactPoint() {
        return contactPoint;
    }

    public void setContactPoint(String contactPoint) {
        this.contactPoint = contactPoint;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
