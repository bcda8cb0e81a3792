/*
 * POSTs the typed reset code and captcha id, plus ParamsUtil's device fields, to the
 * forgotten-password verify-code path; session, request id and locale headers are each added only
 * when non-empty, and VerifyCodeInForgetPwdConverter reads the answer.
 */
package com.ss.lark.signinsdk.http.verify.code.forget;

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
 * Checks the password reset code.
 */
public class VerifyCodeInForgetPwdRequest extends BaseLoginHttpRequest<VerifyCodeInForgetPwdResponse> {
    private String mCode;
    private String mCaptChaId;
    /**
     * Sent only as a header; with a null or empty session the request goes out without it.
     */
    private String mSession;

    public VerifyCodeInForgetPwdRequest(String code, String captChaId, String session) {
        mCode = code;
        mCaptChaId = captChaId;
        mSession = session;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getHttpTag() {
        return VerifyCodeInForgetPwdRequest.class.getName();
    }

    @Override
    public ObjectConverter<VerifyCodeInForgetPwdResponse> getObjectConverter() {
        return new VerifyCodeInForgetPwdConverter();
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // The return value of super is not used; base headers reach the request only if put into
        // this same object, before the extra ones are added.
        super.buildHeaders(headers);
        if (!TextUtils.isEmpty(mSession)) {
            headers.put("Suite-Session-Key", mSession);
        }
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
            // The code is sent as typed, without trimming or length checks; a null value drops its
            // key because JSONObject.put with null removes the mapping.
            body.put("code", mCode);
            body.put("captcha_id", mCaptChaId);
            ParamsUtil.buildDeviceBody(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(body);
    }

    @Override
    public String getPath() {
        // Only this path and the converter set this class apart from CheckVerifyCodeRequest, which
        // builds its headers and body the same way.
        return "/suite/passport/v2/pwd/forget/verify_code/";
    }
}
