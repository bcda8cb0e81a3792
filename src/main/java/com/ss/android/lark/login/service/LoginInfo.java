/*
 * A mutable bean of eleven string fields describing the signed-in account. Each field has a plain
 * getter and setter, with no checks. equals compares all eleven fields null-safely through eq.
 * hashCode mixes only four of them: session, userId, tenantId and contactPoint. Because equal
 * objects always agree on those four, they still get equal hashes.
 */
package com.ss.android.lark.login.service;

import java.io.Serializable;

/**
 * The signed-in account: its session, the user and the user's tenant. Kept as JSON in the global
 * preferences by the account manager.
 */
public class LoginInfo implements Serializable {

    private String session;
    private String userId;
    private String userName;
    private String userNameEn;
    private String avatarUrl;
    private String avatarKey;
    private String tenantId;
    private String tenantName;
    private String tenantIconUrl;
    private String tenantCode;
    private String contactPoint;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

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

    public String getContactPoint() {
        return contactPoint;
    }

    public void setContactPoint(String contactPoint) {
        this.contactPoint = contactPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An instanceof test rather than a class comparison, so an instance of a subclass can
        // equal a LoginInfo holding the same eleven values.
        if (!(o instanceof LoginInfo)) return false;
        LoginInfo that = (LoginInfo) o;
        // Every field takes part, so two instances whose fields are all null are equal, and a
        // single differing field, such as contactPoint, makes them unequal.
        return eq(session, that.session) && eq(userId, that.userId) && eq(userName, that.userName)
                && eq(userNameEn, that.userNameEn) && eq(avatarUrl, that.avatarUrl) && eq(avatarKey, that.avatarKey)
                && eq(tenantId, that.tenantId) && eq(tenantName, that.tenantName)
                && eq(tenantIconUrl, that.tenantIconUrl) && eq(tenantCode, that.tenantCode)
                && eq(contactPoint, that.contactPoint);
    }

    /**
     * Null-safe equality: two nulls match, a null and a non-null never match, and otherwise the
     * first value's equals decides.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the field's hash, with a null
        // field adding 0. With all four fields null the value goes 17 → 527 → 16337 → 506447 →
        // 15699857.
        int result = 17;
        // These four fields all have setters, so changing one after the object is put in a
        // HashSet, or used as a HashMap key, changes its hash and the entry can no longer be found
        // by lookup.
        for (Object field : new Object[]{session, userId, tenantId, contactPoint}) {
            result = result * 31 + (field == null ? 0 : field.hashCode());
        }
        return result;
    }
}
