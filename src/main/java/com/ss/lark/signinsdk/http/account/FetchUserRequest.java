/*
 * Builds a GET to the single-user path. On top of the base headers it adds the session as
 * Suite-Session-Key and the current locale, each only when non-empty, and it reads the answer with
 * an ObjectConverter for FetchUserResponse.
 */
package com.ss.lark.signinsdk.http.account;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

/**
 * Asks whether a session is signed in, and as which user.
 */
public class FetchUserRequest extends BaseLoginHttpRequest<FetchUserResponse> {
    /**
     * May be null or empty, in which case the request is sent without a session header.
     */
    private String mSession;

    public FetchUserRequest(String session) {
        mSession = session;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getHttpTag() {
        return FetchUserRequest.class.getName();
    }

    @Override
    public ObjectConverter<FetchUserResponse> getObjectConverter() {
        // Because it is an anonymous subclass, FetchUserResponse stays recorded as the type
        // argument of the converter's generic superclass.
        return new ObjectConverter<FetchUserResponse>() {
        };
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        super.buildHeaders(headers);
        if (!TextUtils.isEmpty(mSession)) {
            headers.put("Suite-Session-Key", mSession);
        }
        String locale = ParamsUtil.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            headers.put("Locale", locale);
        }
        return headers;
    }

    @Override
    public String getPath() {
        return "/suite/passport/v2/user/";
    }
}
