package com.ss.lark.signinsdk.http.logout;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the JSON answer of a sign-out.
 */
public class LogoutConverter extends ObjectConverter<LogoutResponse> {
}
