/*
 * Main tab service that stores the registered main tab protocol and hands out one shared list
 * refresh detector; init and destroy do nothing.
 */
package com.bytedance.ee.bear.main.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsMainTabService;
import com.bytedance.ee.bear.contract.MainTabService;
import com.bytedance.ee.bear.contract.maintab.IMainTabProtocol;

public class MainTabServiceImpl extends AbsMainTabService {

    private IMainTabProtocol protocol;

    private MainTabService.ListRefreshDetector listRefreshDetector;

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }

    /**
     * A later registration replaces the earlier protocol.
     */
    @Override
    public void registerMainTab(IMainTabProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public MainTabService.ListRefreshDetector getListRefreshDetector() {
        // Created on first request and then reused, so every caller of this service instance
        // shares one detector and sees values set by the others.
        if (listRefreshDetector == null) {
            listRefreshDetector = new MainTabService.ListRefreshDetector();
        }
        return listRefreshDetector;
    }
}
