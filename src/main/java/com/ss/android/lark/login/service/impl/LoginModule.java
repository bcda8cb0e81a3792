/*
 * Registered as the implementation of the login module, it hands out its services through a single
 * ModuleApiFetcher. Each getter passes getOrCreate the interface class as key and a factory that
 * builds the concrete class when needed. Some constructors call back into the module registry: the
 * change observer asks this module for the account manager and the logout wrapper asks it for the
 * login service. Requesting one service can therefore cause another to be requested.
 */
package com.ss.android.lark.login.service.impl;

import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILogin;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = ILoginModule.class)
public class LoginModule implements ILoginModule {
    /**
     * A single fetcher shared by all four getters, keyed by interface class.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public IAccountManager getAccountManager() {
        return apiFetcher.getOrCreate(IAccountManager.class, new ModuleApiFetcher.IFetcher<IAccountManager>() {
            @Override
            public IAccountManager create(Class<IAccountManager> clazz) {
                return new AccountManager();
            }
        });
    }

    @Override
    public ILoginService getLoginService() {
        return apiFetcher.getOrCreate(ILoginService.class, new ModuleApiFetcher.IFetcher<ILoginService>() {
            @Override
            public ILoginService create(Class<ILoginService> clazz) {
                // Its constructor pulls the little-app, ws-channel and store services from their
                // modules.
                return new LoginServiceImpl();
            }
        });
    }

    @Override
    public IAccountChangeObserver getAccountChangeObserver() {
        return apiFetcher.getOrCreate(IAccountChangeObserver.class, new ModuleApiFetcher.IFetcher<IAccountChangeObserver>() {
            @Override
            public IAccountChangeObserver create(Class<IAccountChangeObserver> clazz) {
                // The constructor calls getAccountManager on this module and installs its listener
                // on the manager it gets back.
                return new AccountChangeObserver();
            }
        });
    }

    @Override
    public ILogin getLogin() {
        return apiFetcher.getOrCreate(ILogin.class, new ModuleApiFetcher.IFetcher<ILogin>() {
            @Override
            public ILogin create(Class<ILogin> clazz) {
                // The constructor calls getLoginService on this module.
                return new LoginImpl();
            }
        });
    }
}
