/*
 * Implements logout by delegating to the login service, which is looked up once from the module
 * registry at construction and reused for every call.
 */
package com.ss.android.lark.login.service.impl;

import android.content.Context;

import com.ss.android.lark.login.service.ILogin;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class LoginImpl implements ILogin {
    ILoginService loginService;

    public LoginImpl() {
        loginService = LarkModuleManager.getModule(ILoginModule.class).getLoginService();
    }

    @Override
    public void logout(Context activity) {
        loginService.logout(activity);
    }
}
