package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The user logged in (true) or out (false).
 */
public class LoginStatusChangedEvent extends BaseEvent {
    private final boolean login;

    public LoginStatusChangedEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
