/*
 * Serializable holder for one tenant's id, name, icon address and code; it only stores what its
 * setters are given and checks nothing, so any field may be null.
 */
package com.ss.lark.signinsdk.http.account;

import java.io.Serializable;

/**
 * A tenant (team) of the user list answer.
 */
public class TenantModel implements Serializable {
    /**
     * Snake_case names carry into the accessors, e.g. getTenant_id, so renaming a field also
     * renames the methods callers use.
     */
    private String tenant_id;
    private String name;
    private String icon_url;
    private String tenant_code;

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTenant_code() {
        return tenant_code;
    }

    public void setTenant_code(String tenant_code) {
        this.tenant_code = tenant_code;
    }
}
