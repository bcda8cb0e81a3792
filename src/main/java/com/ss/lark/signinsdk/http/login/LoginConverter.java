package com.ss.lark.signinsdk.http.login;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the JSON answer of the sign-in type request.
 */
public class LoginConverter extends ObjectConverter<LoginResponse> {
}
