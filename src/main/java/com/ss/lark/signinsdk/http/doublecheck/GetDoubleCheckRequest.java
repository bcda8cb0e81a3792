/*
 * Describes a GET to the double-check path through the base class overrides: the API host, the
 * path, an optional session header and a converter for GetDoubleCheckResponse.
 */
package com.ss.lark.signinsdk.http.doublecheck;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.setting.AppEnv;
import com.ss.lark.signinsdk.http.HttpConstants;

/**
 * Asks the account server whether two-step verification is on, for the session's account.
 */
public class GetDoubleCheckRequest extends BaseOkHttpRequest<GetDoubleCheckResponse> {

    /**
     * Package-private so SetDoubleCheckRequest posts to the same path; reading and changing the
     * setting differ by HTTP method and body.
     */
    static final String PATH = "/suite/passport/v2/double_check/";

    private final String session;

    public GetDoubleCheckRequest(String session) {
        this.session = session;
    }

    @Override
    public String getBaseUrl() {
        return AppEnv.getInstance().getApiHost();
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public ObjectConverter<GetDoubleCheckResponse> getObjectConverter() {
        // The braces make an anonymous subclass, so GetDoubleCheckResponse stays readable at
        // runtime as its superclass's type argument despite erasure.
        return new ObjectConverter<GetDoubleCheckResponse>() {
        };
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // With a null or empty session no header is added at all, rather than one with an empty
        // value.
        if (!TextUtils.isEmpty(session)) {
            headers.put(HttpConstants.TAG_SUITE_SESSION_KEY, session);
        }
        return headers;
    }

    @Override
    public String getHttpTag() {
        return "GetDoubleCheck";
    }
}
