/*
 * Base for sign-in HTTP requests, binding every subclass to the sign-in host and to ResponseFilter
 * error handling.
 */
package com.ss.lark.signinsdk.http;

import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.http.okhttp.IResponseFilter;
import com.ss.lark.signinsdk.SigninManager;

public abstract class BaseLoginHttpRequest<T> extends BaseOkHttpRequest<T> {
    @Override
    public String getBaseUrl() {
        // Read on each call, so a changed host environment applies to later requests.
        return SigninManager.getInstance().getSignInConfig().getHostPathEnv().getBaseUrl();
    }

    @Override
    public IResponseFilter getResponseFilter() {
        return new ResponseFilter();
    }

}
