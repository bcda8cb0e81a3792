/*
 * Serializable holder for one user entry: ids, display names, avatar key and address, the owning
 * tenant id and two state flags; it stores what its setters are given and checks nothing.
 */
package com.ss.lark.signinsdk.http.account;

import java.io.Serializable;

/**
 * A user of the user list answer: one identity of the account in one tenant ("0" for the
 * personal tenant).
 */
public class UserModel implements Serializable {
    private String user_id;
    private String name;
    private String en_name;
    private String avatar_key;
    private String avatar_url;
    /**
     * Meant to match the tenant_id of a TenantModel; nothing here checks that such a tenant exists
     * in the same answer.
     */
    private String tenant_id;
    /**
     * Both flags default to false when never set, so an entry built without them reads as inactive
     * and not frozen; their getters are named isIs_active and isIs_frozen after the fields.
     */
    private boolean is_active;
    private boolean is_frozen;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getAvatar_key() {
        return avatar_key;
    }

    public void setAvatar_key(String avatar_key) {
        this.avatar_key = avatar_key;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public boolean isIs_frozen() {
        return is_frozen;
    }

    public void setIs_frozen(boolean is_frozen) {
        this.is_frozen = is_frozen;
    }
}
