package com.ss.android.lark.openapi.jsapi.entity;

/**
 * An app a page reports as used, for the app center's recent list.
 */
public class AppCenterRecentApplication implements BaseJSModel {
    private String appId;
    private int appType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
