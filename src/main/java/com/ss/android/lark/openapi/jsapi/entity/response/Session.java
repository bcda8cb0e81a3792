package com.ss.android.lark.openapi.jsapi.entity.response;

import java.io.Serializable;

/**
 * The session kept for a contact point, handed to a page; empty when none is kept.
 */
public class Session implements Serializable {
    private String session;

    public Session() {
    }

    public Session(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }
}
