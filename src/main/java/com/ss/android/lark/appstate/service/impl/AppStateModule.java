/*
 * Implements the app state module: it owns one AppStateService and looks up the client service
 * from the module manager on each call.
 */
package com.ss.android.lark.appstate.service.impl;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.appstate.service.IClientService;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

@ImplementModule(module = IAppStateModule.class)
public class AppStateModule implements IAppStateModule {
    /**
     * Created once per module instance, so every caller of getAppStateService shares its listeners
     * and state.
     */
    private final IAppStateService appStateService = new AppStateService();

    @Override
    public IAppStateService getAppStateService() {
        return appStateService;
    }

    /** the one client service, which is also a module of its own */
    @Override
    public IClientService getClientService() {
        return LarkModuleManager.getModule(IClientService.class);
    }
}
