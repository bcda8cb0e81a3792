package com.ss.lark.signinsdk.http.verify.code.normal;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of asking for a verification code, and turns it into what the screens use.
 */
public class GetVerifyCodeConvert extends ObjectConverter<GetVerifyCodeResponse> {

    public static GetVerifyCodeResult converter2GetVerifyCodeResult(GetVerifyCodeResponse response) {
        GetVerifyCodeResult result = new GetVerifyCodeResult();
        if (response != null) {
            result.expire = response.getExpire();
        }
        return result;
    }
}
