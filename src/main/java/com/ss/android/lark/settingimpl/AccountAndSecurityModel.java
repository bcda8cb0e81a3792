/*
 * Talks to the server about the two-step login setting. Each call first checks through the login
 * module that an account is logged in. It then sends a get or set request carrying the session and
 * reports back through the given callback. Server errors are converted to the callback's error
 * type and logged, and successes are mapped to a Boolean.
 */
package com.ss.android.lark.settingimpl;

import android.os.Bundle;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.lark.signinsdk.http.doublecheck.GetDoubleCheckRequest;
import com.ss.lark.signinsdk.http.doublecheck.GetDoubleCheckResponse;
import com.ss.lark.signinsdk.http.doublecheck.SetDoubleCheckRequest;
import com.ss.lark.signinsdk.http.doublecheck.SetDoubleCheckResponse;

public class AccountAndSecurityModel implements IAccountAndSecurityContract.IModel {
    private static final String logTag = "AccountAndSecurityModel";
    private Bundle savedInstanceState;
    private Bundle arguments;

    public AccountAndSecurityModel(Bundle bundle, Bundle arguments) {
        this.savedInstanceState = bundle;
        this.arguments = arguments;
    }

    @Override
    public void create() {

    }

    @Override
    public void fetchContactPoints(IGetDataCallback<ContactPoints> callback) {

    }

    @Override
    public void fetchDoubleCheckStatus(IGetDataCallback<Boolean> callback) {
        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        IAccountManager accountManager = loginModule.getAccountManager();
        // With no logged-in account the method returns without calling the callback, so the caller
        // gets neither success nor error.
        if (!accountManager.isLoggedIn()) {
            return;
        }
        GetDoubleCheckRequest request = new GetDoubleCheckRequest(accountManager.getSession());
        request.request(new BaseRequestCallback<GetDoubleCheckResponse>() {

            @Override
            public void onError(ErrorResult error) {
                // Rebuilds the error in the callback package's ErrorResult type, keeping its code
                // and message, because callers receive that type rather than the HTTP one.
                callback.onError(new com.ss.android.callback.Entity.ErrorResult(error.getErrorCode()
                        , error.getErrorMessage()));
                Log.e(logTag, "fetchDoubleCheckStatus error, code:" + error.getErrorCode() + ", message:" + error.getErrorMessage());
            }

            @Override
            public void onSuccess(GetDoubleCheckResponse response) {
                handleDoubleCheckResponse(response);
            }

            public void handleDoubleCheckResponse(GetDoubleCheckResponse getDoubleCheckResponse) {
                // Only the exact value 1 counts as enabled: 1 gives true, while 0 or any other
                // number such as 2 gives false.
                boolean enable2Fa = 1 == getDoubleCheckResponse.getEnable_2fa();
                callback.onSuccess(enable2Fa);
            }
        });
    }

    @Override
    public void setDoubleCheckStatus(boolean enable, IGetDataCallback<Boolean> callback) {
        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        IAccountManager accountManager = loginModule.getAccountManager();
        // This is the same logged-in guard as in the fetch: with no session, no request is sent
        // and no callback is made.
        if (!accountManager.isLoggedIn()) {
            return;
        }
        // The flag is sent as an integer, 1 to enable and 0 to disable.
        SetDoubleCheckRequest request = new SetDoubleCheckRequest(accountManager.getSession(), enable ? 1 : 0);
        request.request(new BaseRequestCallback<SetDoubleCheckResponse>() {
            @Override
            public void onError(ErrorResult error) {
                callback.onError(new com.ss.android.callback.Entity.ErrorResult(error.getErrorCode(), error.getErrorMessage()));
                Log.e(logTag, "SetDoubleCheckRequest error, code:" + error.getErrorCode() + ", message:" + error.getErrorMessage());
            }

            @Override
            public void onSuccess(SetDoubleCheckResponse response) {
                handleDoubleCheckResponse(response);
            }

            public void handleDoubleCheckResponse(SetDoubleCheckResponse setDoubleCheckResponse) {
                // Reports the value that was requested, not anything read from the response, so
                // success means the server accepted enable as sent.
                callback.onSuccess(Boolean.valueOf(enable));
            }
        });
    }

    @Override
    public void destroy() {

    }
}
