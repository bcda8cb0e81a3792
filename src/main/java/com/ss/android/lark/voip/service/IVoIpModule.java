package com.ss.android.lark.voip.service;

import com.ss.android.lark.module.api.IModule;

public interface IVoIpModule extends IModule {
    IVoIpService getVoIpService();

    /** Listens to the SDK's pushes of calls. */
    void registerPush();

    IVoIpCall getVoIpCall();

    /** The voice call in progress (as {@link #getVoIpCall()}). */
    default IVoIpCall getCurrentCall() {
        return getVoIpCall();
    }
}
