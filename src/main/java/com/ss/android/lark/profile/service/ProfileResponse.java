package com.ss.android.lark.profile.service;

import java.io.Serializable;

/**
 * A fetched profile and its status code (the number of the person's status line type).
 */
public class ProfileResponse implements Serializable {
    public Profile profile;
    public int statusCode;

    /** No profile came back (nothing to show). */
    public boolean isNotValid() {
        return profile == null || profile.getId() == null;
    }
}
