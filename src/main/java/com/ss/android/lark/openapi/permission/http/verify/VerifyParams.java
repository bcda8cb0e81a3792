/*
 * Holds the values a page passes for verification, filled by setters and sent as the JSON body of
 * the verify request. No field is checked here; only the api list gets special handling in its
 * setter, and unset strings go out as null.
 */
package com.ss.android.lark.openapi.permission.http.verify;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page gives lark.config: its web app, the tenant, the signature the app's server made over
 * nonce, timestamp and url, and the apis it wants.
 */
public class VerifyParams {
    private String appId;
    private String tenantId;
    private String signature;
    private String nonceStr;
    private String url;
    /**
     * Stays 0 when unset and is then sent as 0.
     */
    private long timestamp;
    /**
     * Starts empty and never becomes null through the setter, so the body always carries a list.
     */
    private List<String> jsApiList = new ArrayList<>();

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

    public List<String> getJsApiList() {
        return jsApiList;
    }

    public void setJsApiList(List<String> jsApiList) {
        // Copies the given list, so later changes by the caller do not reach the request, and null
        // becomes an empty list. PermissionModel, by contrast, keeps the list it is given.
        this.jsApiList = jsApiList != null ? new ArrayList<>(jsApiList) : new ArrayList<String>();
    }
}
