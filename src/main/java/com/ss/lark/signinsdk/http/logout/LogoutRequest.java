/*
 * Describes the logout call for BaseOkHttpRequest: a POST to /suite/passport/logout/app/ on the
 * host from the SigninManager sign-in config, with the session in a header and the application id
 * in a JSON body. The base class reads these overrides to build and send the request. It checks
 * the reply through ResponseFilter and turns it into a LogoutResponse with LogoutConverter.
 */
package com.ss.lark.signinsdk.http.logout;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpParams;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.http.okhttp.IResponseFilter;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.http.ResponseFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseOkHttpRequest<LogoutResponse> {

    /**
     * Session key sent as the Suite-Session-Key header; it is set once by the constructor.
     */
    private String mSession;

    public LogoutRequest(@NonNull String session) {
        mSession = session;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public ObjectConverter<LogoutResponse> getObjectConverter() {
        return new LogoutConverter();
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        super.buildHeaders(headers);
        // A null or empty session leaves the header out, and the request is still sent without it.
        if (!TextUtils.isEmpty(mSession)) {
            headers.put("Suite-Session-Key", mSession);
        }
        return headers;
    }

    @Override
    public String getBaseUrl() {
        // This is read on each call, so the host follows whatever environment the SigninManager
        // config holds when the request is built.
        return SigninManager.getInstance().getSignInConfig().getHostPathEnv().getBaseUrl();
    }

    @Override
    public String getPath() {
        return "/suite/passport/logout/app/";
    }

    @Override
    public IResponseFilter getResponseFilter() {
        return new ResponseFilter();
    }

    @Override
    public HttpParams buildParams(HttpParams params) {
        return super.buildParams(params);
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", SigninManager.getInstance().getSignInConfig().getAppInfo().getApplicationId());
        } catch (JSONException e) {
            // If put throws, only the trace is printed, and the body goes out as an empty JSON
            // object.
            e.printStackTrace();
        }
        return new HttpRequestBody("application/json;charset=utf-8", jsonObject.toString());
    }

    @Override
    public String getHttpTag() {
        return "Logout";
    }
}
