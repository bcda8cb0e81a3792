package com.ss.lark.signinsdk.http.verify.code.forget;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of checking a password reset code.
 */
public class VerifyCodeInForgetPwdConverter extends ObjectConverter<VerifyCodeInForgetPwdResponse> {
}
