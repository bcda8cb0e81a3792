/*
 * Builds the POST request to the login-type endpoint, sending the contact point and a previously
 * fetched captcha id. The session key, request id and locale headers are each added only when
 * non-empty. The body combines the app id, Android terminal type, contact and captcha id with
 * device fields from ParamsUtil. Responses are parsed by LoginConverter into LoginResponse.
 */
package com.ss.lark.signinsdk.http.login;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.model.TerminalType;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseLoginHttpRequest<LoginResponse> {
    private String mContactPoint; //手机号或邮箱
    private String mCaptChaId;
    private String mSession;

    public LoginRequest(String contactPoint, String captChaId, String session) {
        mContactPoint = contactPoint;
        mCaptChaId = captChaId;
        mSession = session;
        // An empty id does not stop construction; it is only logged, and the request is built with
        // it.
        if (TextUtils.isEmpty(mCaptChaId)) {
            //captChaId为空时记录日志
            Log.e("SigninSDK", "LoginRequest captChaId is empty");
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getHttpTag() {
        return LoginRequest.class.getName();
    }

    @Override
    public ObjectConverter<LoginResponse> getObjectConverter() {
        return new LoginConverter();
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // The base headers are filled first, and the keys below are put after them.
        super.buildHeaders(headers);
        if (!TextUtils.isEmpty(mSession)) {
            headers.put("Suite-Session-Key", mSession);
        }
        //添加Request-ID、Locale
        String request_id = ParamsUtil.getXRequestId();
        if (!TextUtils.isEmpty(request_id)) {
            headers.put("X-Request-ID", request_id);
        }
        String locale_id = ParamsUtil.getLocale();
        if (!TextUtils.isEmpty(locale_id)) {
            headers.put("Locale", locale_id);
        }
        return headers;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("app_id", SigninManager.getInstance().getSignInConfig().getAppInfo().getApplicationId());
            requestBody.put("terminal_type", TerminalType.ANDROID.getValue());
            requestBody.put("contact", mContactPoint);
            requestBody.put("captcha_id", mCaptChaId);
            ParamsUtil.buildDeviceBody(requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(requestBody);
    }

    @Override
    public String getPath() {
        return "/suite/passport/v2/login/type/";
    }
}
