package com.ss.lark.signinsdk.account.model;

import java.io.Serializable;

/**
 * A signed-in account: the contact point (phone or mail) it signed in with, the session the
 * server gave, and the user chosen for it (null while only the contact point is verified).
 */
public class UserAccount implements Serializable {
    private String contactPoint;
    private String session;
    private User user;

    public UserAccount() {
    }

    public UserAccount(String contactPoint, String session) {
        this.contactPoint = contactPoint;
        this.session = session;
    }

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
