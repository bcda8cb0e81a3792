/*
 * Sends the wanted two-step value as a JSON POST body to the same path GetDoubleCheckRequest
 * reads, adding the session header only when the session is non-empty.
 */
package com.ss.lark.signinsdk.http.doublecheck;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.android.lark.http.okhttp.BaseOkHttpRequest;
import com.ss.android.lark.setting.AppEnv;
import com.ss.lark.signinsdk.http.HttpConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns two-step verification on (1) or off (0) for the session's account.
 */
public class SetDoubleCheckRequest extends BaseOkHttpRequest<SetDoubleCheckResponse> {

    private final String session;
    /**
     * Put into the body unchanged under HttpConstants.TAG_ENABLE_2FA; the constructor does not
     * limit it to 0 or 1.
     */
    private final int enable;

    public SetDoubleCheckRequest(String session, int enable) {
        this.session = session;
        this.enable = enable;
    }

    @Override
    public String getBaseUrl() {
        return AppEnv.getInstance().getApiHost();
    }

    @Override
    public String getPath() {
        return GetDoubleCheckRequest.PATH;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public ObjectConverter<SetDoubleCheckResponse> getObjectConverter() {
        // Anonymous subclass for the same reason as in GetDoubleCheckRequest: it keeps
        // SetDoubleCheckResponse as a runtime-readable type argument.
        return new ObjectConverter<SetDoubleCheckResponse>() {
        };
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        if (!TextUtils.isEmpty(session)) {
            headers.put(HttpConstants.TAG_SUITE_SESSION_KEY, session);
        }
        return headers;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put(HttpConstants.TAG_ENABLE_2FA, enable);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so a body that cannot be built
            // aborts the call instead of sending an empty object.
            throw new IllegalStateException(e);
        }
        // Built here with an explicit UTF-8 JSON content type; the body holds only that one key
        // and no device fields.
        return new HttpRequestBody("application/json;charset=utf-8", body.toString());
    }

    @Override
    public String getHttpTag() {
        return "SetDoubleCheck";
    }
}
