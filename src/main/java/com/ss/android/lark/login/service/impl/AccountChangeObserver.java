/*
 * Fans out login-info changes from the account manager to subscribers held in a map keyed by TYPE
 * slot. The constructor fetches the account manager from the module registry and installs its own
 * callback through setOnLoginInfoChangeListener. On each change the callback passes only the new
 * LoginInfo to every listener currently in the map. Subscribers join and leave through addObserver
 * and removeObserver at any time.
 */
package com.ss.android.lark.login.service.impl;

import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountChangeObserver implements IAccountChangeObserver {

    private IAccountManager accountManager;
    /**
     * A concurrent map lets slots be added or removed while a dispatch iterates, without
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, AccountInfoChangeListener> listeners = new ConcurrentHashMap();

    public AccountChangeObserver() {
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        accountManager.setOnLoginInfoChangeListener(new IAccountManager.OnLoginInfoChangeListener() {
            @Override
            public void onLoginInfoChanged(LoginInfo oldAccount, LoginInfo newAccount) {
                for (Map.Entry<Integer, AccountInfoChangeListener> entry : listeners.entrySet()) {
                    AccountInfoChangeListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onAccountInfoChanged(newAccount);
                    }
                }
            }
        });
    }

    @Override
    public void addObserver(@TYPE int type, AccountInfoChangeListener listener) {
        //重复注册情况不做处理
        if (((AbstractMap) listeners).keySet().contains(type)) {
            // A second registration for an occupied slot is ignored, so the first listener keeps
            // the slot until removeObserver frees it.
            return;
        }
        listeners.put(type, listener);
    }

    @Override
    public void removeObserver(@TYPE int type) {
        if (((AbstractMap) listeners).keySet().contains(type)) {
            listeners.remove(type);
        }
    }
}
