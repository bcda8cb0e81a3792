/*
 * Describes a GET to the users path for BaseLoginHttpRequest. The base headers go in first, then
 * the session and locale headers when they are present, and the answer is read with an
 * ObjectConverter for FetchUserListResponse.
 */
package com.ss.lark.signinsdk.http.account;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

/**
 * Asks for the users (and their tenants) of the account a session is signed in to.
 */
public class FetchUserListRequest extends BaseLoginHttpRequest<FetchUserListResponse> {
    private String mSession;

    public FetchUserListRequest(String session) {
        mSession = session;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getHttpTag() {
        return FetchUserListRequest.class.getName();
    }

    @Override
    public ObjectConverter<FetchUserListResponse> getObjectConverter() {
        // Because it is an anonymous subclass, the converter's class records FetchUserListResponse
        // as the type argument of its generic superclass.
        return new ObjectConverter<FetchUserListResponse>() {
        };
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // Base headers are added first. The two below are added only when non-empty, so an empty
        // or null session sends no session header at all.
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
        return "/suite/passport/v2/users/";
    }
}
