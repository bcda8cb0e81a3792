package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The loading indicator a page asks for (device.notification.showPreloader), with its text.
 */
public class NotificationPreloader implements BaseJSModel {
    private String text;
    private boolean showIcon;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
