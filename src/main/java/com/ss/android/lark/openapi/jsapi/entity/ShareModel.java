package com.ss.android.lark.openapi.jsapi.entity;

/**
 * What the browser (or a mini app) shares: the page url, its title and a text.
 */
public class ShareModel implements BaseJSModel {
    private String url;
    private String title;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
