/*
 * Holds the result of one data load: chatters and tenants keyed by string, plus a single chatter,
 * set and read with plain accessors.
 */
package com.ss.android.lark.groupchat.selectmember.bean;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.tenant.service.Tenant;

import java.util.Map;

public class LoadData {
    /**
     * The wildcard type accepts a map of any Chatter subtype, but entries cannot be put into the
     * map through this type.
     */
    private Map<String, ? extends Chatter> chatters;
    private Map<String, Tenant> tenants;
    private Chatter chatter;

    public Map<String, ? extends Chatter> getChatters() {
        return chatters;
    }

    public void setChatters(Map<String, ? extends Chatter> chatters) {
        this.chatters = chatters;
    }

    public Map<String, Tenant> getTenants() {
        return tenants;
    }

    public void setTenants(Map<String, Tenant> tenants) {
        this.tenants = tenants;
    }

    public Chatter getChatter() {
        return chatter;
    }

    public void setChatter(Chatter chatter) {
        this.chatter = chatter;
    }
}
