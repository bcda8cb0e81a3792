package com.ss.android.lark.openapi.jsapi.entity;

/**
 * One item of a page's title bar menu: the id told back to the page on a tap, and its text.
 */
public class MenuItem implements BaseJSModel {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
