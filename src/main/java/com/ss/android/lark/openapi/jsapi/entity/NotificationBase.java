package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A notification a page asks for: its title and message.
 */
public class NotificationBase implements BaseJSModel {
    private String title;
    private String message;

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
}
