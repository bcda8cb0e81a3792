/*
 * Logs a session into one chosen user with a POST request. The constructor stores the session, the
 * sso flag and the user id. buildHeaders adds the session key, request id and locale headers on
 * top of the base headers. getRequestBody sends the user id, the sso flag, a fixed app id and the
 * shared device fields as JSON. ChooseLoginUserConverter parses the reply into a
 * ChooseLoginUserResponse.
 */
package com.ss.lark.signinsdk.http.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLoginUserRequest extends BaseLoginHttpRequest<ChooseLoginUserResponse> {

    private boolean mSso;
    private String mUserId;
    private String mSession;

    public ChooseLoginUserRequest(String session, boolean sso, String userId) {
        this.mSso = sso;
        this.mUserId = userId;
        this.mSession = session;
    }

    @NonNull
    @Override
    public String getHttpTag() {
        return ChooseLoginUserRequest.class.getName();
    }

    @NonNull
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @NonNull
    @Override
    public ObjectConverter<ChooseLoginUserResponse> getObjectConverter() {
        return new ChooseLoginUserConverter();
    }

    @NonNull
    @Override
    public HttpHeaders buildHeaders(@NonNull HttpHeaders httpHeaders) {
        // The base headers are added first, and the three headers below are added only when their
        // value is non-empty.
        super.buildHeaders(httpHeaders);

        // An empty or null session sends no Suite-Session-Key header at all.
        if (!TextUtils.isEmpty(mSession)) {
            httpHeaders.put("Suite-Session-Key", mSession);
        }

        String requestId = ParamsUtil.getXRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            httpHeaders.put("X-Request-ID", requestId);
        }
        String locale = ParamsUtil.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            httpHeaders.put("Locale", locale);
        }

        return httpHeaders;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the body is still built from the fields put before
        // the failure.
        try {
            jsonObject.put("user_id", mUserId);

            jsonObject.put("sso", mSso);

            // app_id is the constant 1 for every call.
            jsonObject.put("app_id", 1);
            // 携带通用设备信息
            ParamsUtil.buildDeviceBody(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(jsonObject);
    }

    @NonNull
    @Override
    public String getPath() {
            return "/suite/passport/v2/login/app/";
        }
    }
