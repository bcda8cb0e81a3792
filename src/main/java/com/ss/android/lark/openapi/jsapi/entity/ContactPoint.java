package com.ss.android.lark.openapi.jsapi.entity;

/**
 * The phone or mail a page asks about.
 */
public class ContactPoint implements BaseJSModel {
    private String contactPoint;

    public String getContactPoint() {
        return contactPoint;
    }

    public void setContactPoint(String contactPoint) {
        this.contactPoint = contactPoint;
    }
}
