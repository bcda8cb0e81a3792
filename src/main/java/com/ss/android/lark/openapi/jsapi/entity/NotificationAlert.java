package com.ss.android.lark.openapi.jsapi.entity;

/**
 * An alert a page asks for (device.notification.alert): title, message and the one button's label.
 */
public class NotificationAlert implements BaseJSModel {
    private String title;
    private String message;
    private String buttonName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
