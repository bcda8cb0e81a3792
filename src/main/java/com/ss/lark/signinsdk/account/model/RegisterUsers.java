package com.ss.lark.signinsdk.account.model;

import java.io.Serializable;
import java.util.List;

/**
 * The users registered under one contact point, handed between the login screens in a Bundle.
 */
public class RegisterUsers implements Serializable {
    private List<User> userList;

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
