/*
 * Holds one verified permission record: the values a page sent for verification, the granted apis
 * and the expiry, all filled by setters. Its key joins the app id and the url, and both the cache
 * and the preference store use it, so a newer record for the same app and page replaces the older
 * one.
 */
package com.ss.android.lark.openapi.permission.bean;

import java.util.ArrayList;

/**
 * The apis a web app (app id) may call on a page (url without its query), as the server verified
 * them, until the expire time.
 */
public class PermissionModel {
    private String appId;
    private String tenantId;
    private String signature;
    private String nonceStr;
    private String url;
    private long timestamp;
    /**
     * Starts empty, and setJsApiList turns null into a new empty list, so through the setter this
     * list is never null.
     */
    private ArrayList<String> jsApiList = new ArrayList<>();
    /**
     * Stays 0 when unset; the cache compares it with System.currentTimeMillis() and treats 0 or
     * below as never expiring.
     */
    private long expireTime;

    /** The key of an app's permissions on a page: "appId|url". */
    public static String buildKey(String appId, String url) {
        // Null parts become the text "null"; for example app id "a1" and url "/p" give "a1|/p",
        // while app id "a1" and url null give "a1|null".
        return appId + "|" + url;
    }

    public String getKey() {
        return buildKey(appId, url);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the held list itself, so changes made to it change this record.
     */
    public ArrayList<String> getJsApiList() {
        return jsApiList;
    }

    public void setJsApiList(ArrayList<String> jsApiList) {
        this.jsApiList = jsApiList != null ? jsApiList : new ArrayList<String>();
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
