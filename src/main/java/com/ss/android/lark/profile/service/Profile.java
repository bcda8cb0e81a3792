package com.ss.android.lark.profile.service;

/**
 * A user's profile as the profile service gives it.
 */
public class Profile {
    private String enName;
    private String email;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
