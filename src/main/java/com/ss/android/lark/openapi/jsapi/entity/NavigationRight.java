package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The right button of the browser's title bar as a page sets it.
 */
public class NavigationRight implements BaseJSModel {
    private boolean show;
    private String text;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
