package com.ss.lark.signinsdk.account.model;

import android.accounts.Account;

/**
 * A session kept in the system's account store, with the account it was read from.
 */
public class AccountModel {
    private String session;
    private Account account;

    public AccountModel(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
