/*
 * Clears all notifications whenever the account info changes. The constructor fetches the login
 * module's account observer. init registers a listener under key 5 that calls cancel on the
 * INotification returned by getNotification. afterInit removes the listener under that same key,
 * so the clearing is tied to the window between those two calls.
 */
package com.ss.android.lark.push.rust;

import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;

@ImplementModule(module = INotificationModule.class)
public class NotificationModule implements INotificationModule {

    ModuleApiFetcher apiFetcher;
    IAccountChangeObserver accountObserver;

    public NotificationModule() {
        apiFetcher = new ModuleApiFetcher();
        accountObserver = LarkModuleManager.getModule(ILoginModule.class)
                .getAccountChangeObserver();
    }

    @Override
    public void init() {
        accountObserver.addObserver(5, new IAccountChangeObserver.AccountInfoChangeListener() {
            @Override
            public void onAccountInfoChanged(LoginInfo accountInfo) {
                getNotification().cancel();
            }
        });
    }

    @Override
    public void afterInit() {
        accountObserver.removeObserver(5);
    }

    public INotification getNotification() {
        // The factory handed to getOrCreate always returns the NotificationImpl singleton, so
        // every call yields that same object whether or not the fetcher creates it.
        return apiFetcher.getOrCreate(INotification.class, new ModuleApiFetcher.IFetcher() {
            @Override
            public Object create(Class clz) {
                return createNotification(clz);
            }

            public INotification createNotification(Class<INotification> clz) {
                return NotificationImpl.getInstance();
            }
        });
    }
}
