package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The title a page sets on the browser's title bar (biz.navigation.setTitle).
 */
public class NavigationTitle implements BaseJSModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
