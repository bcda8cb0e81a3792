/*
 * Bean carrying a contact point and a session string; as a BaseJSModel it can be a handler's
 * parsed argument type.
 */
package com.ss.android.lark.openapi.jsapi.entity;

public class VerifyModel implements BaseJSModel {
    private String contactPoint;
    private String session;

    public String getContactPoint() {
        return contactPoint;
    }

    public void setContactPoint(String contactPoint) {
        this.contactPoint = contactPoint;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
