/*
 * Describes the password check call: a POST of the password, the captcha id and the device fields
 * from ParamsUtil to /suite/passport/v2/login/verify/pwd/. The path is resolved against the base
 * URL that BaseLoginHttpRequest supplies. The reply is parsed by CheckPasswordConverter, and
 * PasswordService.checkPassword builds this request only after fetching the captcha id.
 */
package com.ss.lark.signinsdk.http.password.check;

import android.text.TextUtils;

import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPasswordRequest extends BaseLoginHttpRequest<CheckPasswordResponse> {
    /**
     * Values come from the constructor; the session goes into a header, and the other two go into
     * the JSON body.
     */
    private String mPassword;
    private String mCaptChaId;
    private String mSession;

    public CheckPasswordRequest(String password, String captChaId, String session) {
        mPassword = password;
        mCaptChaId = captChaId;
        mSession = session;
        // An empty captcha id is only logged; the request is still built and sent with it.
        if (TextUtils.isEmpty(mCaptChaId)) {
            Log.e("SigninSDK", "VerifyPasswordRequest captChaId is empty");
        }
    }

    @Override
    public String getHttpTag() {
        return CheckPasswordRequest.class.getName();
    }

    @Override
    public ObjectConverter<CheckPasswordResponse> getObjectConverter() {
        return new CheckPasswordConverter();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // The base headers are added first. Then the session, request id and locale are added,
        // each only when non-empty, so a missing value drops its header instead of sending a blank
        // one.
        super.buildHeaders(headers);
        if (!TextUtils.isEmpty(mSession)) {
            headers.put("Suite-Session-Key", mSession);
        }
        String xRequestId = ParamsUtil.getXRequestId();
        if (!TextUtils.isEmpty(xRequestId)) {
            headers.put("X-Request-ID", xRequestId);
        }
        String locale = ParamsUtil.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            headers.put("Locale", locale);
        }
        return headers;
    }

    @Override
    public HttpRequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pwd", mPassword);
            jsonObject.put("captcha_id", mCaptChaId);
            // Device fields are added to the same object after pwd and captcha_id. A JSONException
            // from any step only prints its trace, and whatever was put so far is still sent.
            ParamsUtil.buildDeviceBody(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(jsonObject);
    }

    @Override
    public String getPath() {
        return "/suite/passport/v2/login/verify/pwd/";
    }
}
