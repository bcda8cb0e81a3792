/*
 * Module entry point that exposes the account, login, account-change and logout services of the
 * login feature.
 */
package com.ss.android.lark.login.service;

import com.ss.android.lark.module.api.IModule;

public interface ILoginModule extends IModule {

    IAccountManager getAccountManager();

    ILoginService getLoginService();

    IAccountChangeObserver getAccountChangeObserver();

    ILogin getLogin();
}
