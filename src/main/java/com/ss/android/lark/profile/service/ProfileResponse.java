package com.ss.android.lark.profile.service;

/**
 * The profile service's answer for one user.
 */
public class ProfileResponse {
    public Profile profile;
}
