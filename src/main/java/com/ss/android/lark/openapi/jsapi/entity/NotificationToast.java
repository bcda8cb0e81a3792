/*
 * Holds a page's toast arguments as set from the call's JSON. Nothing here checks them, so unset
 * text and icon stay null and duration stays 0.
 */
package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A toast a page asks for.
 */
public class NotificationToast implements BaseJSModel {
    private String text;
    private String icon;
    private int duration;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
