/*
 * POSTs the new password, the modify token and a status, plus ParamsUtil's device fields, to the
 * password set path; session, request id and locale headers are each added only when non-empty,
 * and SetPasswordConverter reads the answer.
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
 * Sets the password of the account, with the token that a checked verification code gave.
 */
public class SetPasswordRequest extends BaseLoginHttpRequest<SetPasswordResponse> {
    private String mPassword;
    /**
     * Tokens of this kind arrive as modify_pwd_token in ModifyPasswordResponse,
     * VerifyCodeInForgetPwdResponse and CheckVerifyCodeResponse; this class forwards it unchecked.
     */
    private String mModifyToken;
    /**
     * Sent only as a header, never in the body, unlike the other three fields.
     */
    private String mSession;
    /**
     * Forwarded as given under the status key; this class gives its value no meaning.
     */
    private String mStatus;

    public SetPasswordRequest(String password, String modifyToken, String session, String status) {
        mPassword = password;
        mModifyToken = modifyToken;
        mSession = session;
        mStatus = status;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getHttpTag() {
        return SetPasswordRequest.class.getName();
    }

    @Override
    public ObjectConverter<SetPasswordResponse> getObjectConverter() {
        return new SetPasswordConverter();
    }

    @Override
    public HttpHeaders buildHeaders(HttpHeaders headers) {
        // Base headers first, then the extra ones; the return value of super is not used, so base
        // headers count only if put into this same object.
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
            body.put("pwd", mPassword);
            body.put("modify_pwd_token", mModifyToken);
            body.put("status", mStatus);
            // A null password, token or status drops its key, as JSONObject.put with a null value
            // removes the mapping; device fields then join the same object.
            ParamsUtil.buildDeviceBody(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamsUtil.buildRequestBody(body);
    }

    @Override
    public String getPath() {
        return "/suite/passport/v2/pwd/set/";
    }
}
