package com.ss.android.lark.appstate.service;

import com.ss.android.lark.module.api.IModule;

/**
 * The client's own state: foreground, background, memory pressure; and the network traffic it has
 * used, added up over time.
 */
public interface IClientService extends IModule {
    void onForeground();

    void onBackground();

    void onTrimMemory();

    void addTraffic(int wifiRx, int wifiTx, int mobileRx, int mobileTx);

    /** the traffic added since the time from (ms), of the kind the caller counts (the client keeps one: all of its traffic) */
    TrafficData queryTrafficData(long from, int kind);
}
