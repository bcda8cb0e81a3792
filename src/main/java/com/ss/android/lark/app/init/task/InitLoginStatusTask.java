package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.NotLoginEvent;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * Tells the app at start-up whether a user is logged in: a login found starts the modules of the
 * account (LoginStatusChangedEvent, as after signing in); none sends the user to sign in
 * (NotLoginEvent).
 */
public class InitLoginStatusTask extends AbstractLaunchTask {
    @Override
    public void launch(Context context) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        if (accountManager.isLoggedIn()) {
            EventBus.getDefault().trigger(new LoginStatusChangedEvent(true));
        } else {
            EventBus.getDefault().trigger(new NotLoginEvent("launch"));
        }
    }
}
