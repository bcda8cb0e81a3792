package com.ss.android.lark.openapi.jsapi.entity;

/**
 * What the browser shares: the page url and its title.
 */
public class ShareModel implements BaseJSModel {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
