package com.bytedance.ee.bear.doc.titlebar;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

/**
 * The title the page sets (JS call "biz.navigation.setTitle"); external marks a document shared
 * from outside the user's tenant.
 */
public class NavigationTitle implements BaseJSModel {

    private String title;

    private boolean external;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }
}
