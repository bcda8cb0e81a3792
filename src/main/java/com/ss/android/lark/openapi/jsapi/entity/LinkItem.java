package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A link to open, and whether in a new browser tab.
 */
public class LinkItem implements BaseJSModel {
    private String url;
    private boolean newTab;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewTab() {
        return newTab;
    }

    public void setNewTab(boolean newTab) {
        this.newTab = newTab;
    }
}
