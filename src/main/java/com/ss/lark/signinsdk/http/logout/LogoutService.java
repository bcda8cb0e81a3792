/*
 * Starts a sign-out: it logs the call, builds a LogoutRequest for the given session and passes the
 * caller's callback unchanged to its asynchronous request.
 */
package com.ss.lark.signinsdk.http.logout;

import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.base.Log;

/**
 * 退出登录的Service
 */
public class LogoutService {

    public void signOut(String session, BaseRequestCallback<LogoutResponse> callback) {
        Log.i("SigninSDK", "SigninService signOut");
        LogoutRequest request = new LogoutRequest(session);
        request.request(callback);
    }

}
