/*
 * POSTs the current password and user id, plus the device fields ParamsUtil adds, to the password
 * modify path; request id and locale headers join those of the base class when non-empty, and
 * ModifyPasswordConverter reads the answer.
 */
package com.ss.lark.signinsdk.http.password.modify;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the current password of a signed-in user; the answer carries the token to set a new one.
 */
public class ModifyPasswordRequest extends BaseLoginHttpRequest<ModifyPasswordResponse> {
    /**
     * Both fields are kept as given; a null one drops its key from the body, since JSONObject.put
     * with a null value removes the mapping.
     */
    private String mPassword;
    private String mUserId;

    public ModifyPasswordRequest(String password, String userId) {
        mPassword = password;
        mUserId = userId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getHttpTag() {
        return ModifyPasswordRequest.class.getName();
    }

    @Override
    public ObjectConverter<ModifyPasswordResponse> getObjectConverter() {
        return new ModifyPasswordConverter();
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // The return value of super is not used; what the base class adds reaches the request only
        // if it is put into this same headers object.
        super.buildHeaders(headers);
        String requestId = ParamsUtil.getXRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            headers.put("X-Request-ID", requestId);
        }
        String locale = ParamsUtil.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            headers.put("Locale", locale);
        }
        return headers;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("pwd", mPassword);
            body.put("user_id", mUserId);
            // Device fields go into the same object after pwd and user_id, and buildRequestBody
            // turns the finished object into the request body.
            ParamsUtil.buildDeviceBody(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(body);
    }

    @Override
    public String getPath() {
        return "/suite/passport/v2/pwd/modify/";
    }
}
