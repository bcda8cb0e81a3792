package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Where to authorise access to a Google calendar, and whether a token is already held.
 */
public class GoogleAuthURL implements Serializable {

    private String authUrl;

    private boolean tokenExist;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public boolean isTokenExist() {
        return tokenExist;
    }

    public void setTokenExist(boolean tokenExist) {
        this.tokenExist = tokenExist;
    }
}
