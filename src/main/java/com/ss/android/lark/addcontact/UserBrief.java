/*
 * Serializable holder of a found user's brief: id, names, avatar key, tenant, localized name and
 * alias. Each field is a string that starts null and is read and written through plain accessors
 * with no checks. Because it is Serializable, it can travel whole in a Bundle or Intent extra.
 */
package com.ss.android.lark.addcontact;

import java.io.Serializable;

/**
 * A user found by phone or mail (or the one an invitation reached): names, avatar and company.
 */
public class UserBrief implements Serializable {
    private String userId;
    private String name;
    private String enName;
    private String avatarKey;
    private String tenantId;
    private String tenantName;
    private String localizedName;
    private String alias;

    /**
     * Every accessor below follows this pattern: the setter stores the value as given, null
     * included, and the getter returns it.
     */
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

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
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

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
