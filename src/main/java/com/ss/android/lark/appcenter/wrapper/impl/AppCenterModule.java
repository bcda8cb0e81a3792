/*
 * Registers the app center module. It asks a ModuleApiFetcher for one instance per interface,
 * supplying a factory that builds an AppCenterImpl or an AppCenterService when one is needed. init
 * subscribes to login account changes under key 2 and forwards each change to the app center.
 * afterInit removes that subscription and then releases the app center. The login module must
 * already be available when this class is constructed, because the observer is fetched there.
 */
package com.ss.android.lark.appcenter.wrapper.impl;

import com.ss.android.lark.appcenter.wrapper.IAppCenter;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.appcenter.wrapper.IAppCenterService;
import com.ss.android.lark.appcenter.wrapper.impl.service.AppCenterService;
import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;

@ImplementModule(module = IAppCenterModule.class)
public class AppCenterModule implements IAppCenterModule{
    ModuleApiFetcher apiFetcher;
    IAccountChangeObserver accountObserver;

    public AppCenterModule() {
        apiFetcher = new ModuleApiFetcher();
        // Fetched once here, so init and afterInit act on the same observer.
        accountObserver = LarkModuleManager.getModule(ILoginModule.class).getAccountChangeObserver();
    }

    @Override
    public IAppCenter getAppCenter() {
        // The untyped create passes to a typed helper; getOrCreate decides whether the factory
        // runs at all.
        return this.apiFetcher.getOrCreate(IAppCenter.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class aClass) {
                return createAppCenter(aClass);
            }

            public IAppCenter createAppCenter(Class<IAppCenter> aClass) {
                return new AppCenterImpl();
            }
        });
    }

    @Override
    public IAppCenterService getAppCenterService() {
        return apiFetcher.getOrCreate(IAppCenterService.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class aClass) {
                return createAppCenterService(aClass);
            }

            public IAppCenterService createAppCenterService(Class<IAppCenterService> aClass) {
                return new AppCenterService();
            }
        });
    }

    @Override
    public void init() {
        // Key 2 identifies this subscription; it has to match the key passed to removeObserver in
        // afterInit.
        accountObserver.addObserver(2, new IAccountChangeObserver.AccountInfoChangeListener() {
            @Override
            public void onAccountInfoChanged(LoginInfo loginInfo) {
                // The app center is looked up at notification time rather than captured at init.
                IAppCenter appCenter = getAppCenter();
                if (null != appCenter) {
                    appCenter.onAccountInfoChanged(loginInfo);
                }
            }
        });
    }

    @Override
    public void afterInit() {
        // The observer is removed before release, so no account change reaches the app center
        // while it is being released.
        accountObserver.removeObserver(2);
        IAppCenter appCenter = getAppCenter();
        if (null != appCenter) {
            appCenter.release();
        }
    }
}
