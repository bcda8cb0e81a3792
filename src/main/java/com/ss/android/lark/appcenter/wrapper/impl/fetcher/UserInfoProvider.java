/*
 * Supplies the user id for the app center library. getUserId returns the account manager's session
 * value, using an account manager looked up once when the provider is built.
 */
package com.ss.android.lark.appcenter.wrapper.impl.fetcher;

import com.ss.android.appcenter.provider.IUserInfoProvider;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class UserInfoProvider implements IUserInfoProvider {
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    @Override
    public String getUserId() {
        return accountManager.getSession();
    }
}
