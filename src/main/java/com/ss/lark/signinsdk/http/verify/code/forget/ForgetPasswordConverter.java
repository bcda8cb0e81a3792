package com.ss.lark.signinsdk.http.verify.code.forget;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of asking for a password reset code.
 */
public class ForgetPasswordConverter extends ObjectConverter<ForgetPasswordResponse> {
}
