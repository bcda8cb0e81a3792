/*
 * A module that hands out the app state service and the client service.
 */
package com.ss.android.lark.appstate.service;

import com.ss.android.lark.module.api.IModule;

public interface IAppStateModule extends IModule {
    IAppStateService getAppStateService();

    IClientService getClientService();
}
