/*
 * For a signed-in user with a tenant id, asks the tenant service for that tenant's name and logs
 * the result along with the account's tenant code. Nothing is run when the user is signed out, has
 * no login info or has an empty tenant id. The reply is only logged; the task itself keeps
 * nothing.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.tenant.service.ITenantModule;

import java.util.Collections;
import java.util.Map;

/**
 * For a signed-in user: asks the server for the user's tenant, so that its name and code are in the
 * tenant store before the first screen needs them.
 */
public class InitTenantCodeTask extends AbstractLaunchTask {
    private static final String TAG = "InitTenantCodeTask";

    @Override
    public void launch(Context context) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        LoginInfo loginInfo = accountManager.getLoginInfo();
        // Each of the three cases ends the task quietly, with no request and no log.
        if (!accountManager.isLoggedIn() || loginInfo == null || TextUtils.isEmpty(loginInfo.getTenantId())) {
            return;
        }
        final String tenantId = loginInfo.getTenantId();
        // The list holds just one id, so the reply map is looked up by that id alone.
        LarkModuleManager.getModule(ITenantModule.class).getTenantService().getTenantNames(Collections.singletonList(tenantId), true, new IGetDataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> names) {
                // names.get gives null when the reply lacks this id, and the log then shows
                // "null".
                Log.i(TAG, "tenant " + tenantId + ": " + names.get(tenantId) + ", code " + accountManager.getTenantCode());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failure is only logged; nothing retries.
                Log.e(TAG, "tenant " + tenantId + " not loaded: " + errorResult);
            }
        });
    }
}
