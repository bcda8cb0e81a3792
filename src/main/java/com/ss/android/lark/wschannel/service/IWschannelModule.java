package com.ss.android.lark.wschannel.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The long-lived connection to the server.
 */
public interface IWschannelModule extends IModule {

    IWschannelService getWschannelService();
}
