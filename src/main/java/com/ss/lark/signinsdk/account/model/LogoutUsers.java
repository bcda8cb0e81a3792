package com.ss.lark.signinsdk.account.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accounts that were signed out on this device, one entry per user id. Stored as JSON.
 */
public class LogoutUsers implements Serializable {
    private List<UserAccount> users = new ArrayList<>();

    public List<UserAccount> getUsers() {
        return users;
    }

    public void setUsers(List<UserAccount> users) {
        this.users = users;
    }

    /**
     * Replaces an entry of the same user id, so each user is listed once with its last account.
     */
    public LogoutUsers add(UserAccount account) {
        remove(account);
        if (users == null) {
            users = new ArrayList<>();
        }
        users.add(account);
        return this;
    }

    public LogoutUsers remove(UserAccount account) {
        if (users == null || account == null || account.getUser() == null) {
            return this;
        }
        String userId = account.getUser().getUserId();
        Iterator<UserAccount> iterator = users.iterator();
        while (iterator.hasNext()) {
            UserAccount item = iterator.next();
            if (item != null && item.getUser() != null && TextUtils.equals(userId, item.getUser().getUserId())) {
                iterator.remove();
            }
        }
        return this;
    }
}
