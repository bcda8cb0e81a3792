/*
 * Holds app configuration deserialized by fastjson, where each @JSONField maps one JSON key onto a
 * field. Six of its eight fields have setters only; values are read back through getAddress, which
 * looks up one entry in the addresses map, and getDocsDomains, which never returns null.
 */
package com.ss.android.lark.appconfig.dto;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppConfig {

    @Nullable
    @JSONField(name = "domain")
    private String domain;

    @JSONField(name = "addresses")
    private Map<String, String> addresses;


    @JSONField(name = "maxMemberCount")
    private int maxMemberCount;

    @JSONField(name = "maxRecallTime")
    private long maxRecallTime;

    @Nullable
    @JSONField(name = "createDocsUrl")
    private String createDocsUrl;

    @JSONField(name = "docsDomains")
    private List<String> docsDomains;

    @JSONField(name = "vcHeartBeatCycle")
    private int vcHeartBeatCycle;

    @JSONField(name = "vcHeartBeatExpire")
    private int vcHeartBeatExpire;

    @Nullable
    public String getAddress(String key) {
        // Returns null both when the map was never set and when the key is absent, for example
        // getAddress("x") on an empty map.
        return addresses != null ? addresses.get(key) : null;
    }


    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setMaxRecallTime(long maxRecallTime) {
        this.maxRecallTime = maxRecallTime;
    }

    public void setVcHeartBeatCycle(int vcHeartBeatCycle) {
        this.vcHeartBeatCycle = vcHeartBeatCycle;
    }

    public void setVcHeartBeatExpire(int vcHeartBeatExpire) {
        this.vcHeartBeatExpire = vcHeartBeatExpire;
    }

    public void setDomain(@Nullable String domain) {
        this.domain = domain;
    }

    public void setDocsDomains(@NonNull List<String> docsDomains) {
        this.docsDomains = docsDomains;
    }

    public void setCreateDocsUrl(@Nullable String createDocsUrl) {
        this.createDocsUrl = createDocsUrl;
    }

    public void setAddresses(@NonNull Map<String, String> addresses) {
        this.addresses = addresses;
    }

    @NonNull
    public List<String> getDocsDomains() {
        // When unset, a fresh empty list is returned on each call, so items added to it are not
        // kept in this object.
        return docsDomains != null ? docsDomains : new ArrayList<>();
    }
}
