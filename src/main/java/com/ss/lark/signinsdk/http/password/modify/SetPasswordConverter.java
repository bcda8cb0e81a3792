package com.ss.lark.signinsdk.http.password.modify;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of setting a password.
 */
public class SetPasswordConverter extends ObjectConverter<SetPasswordResponse> {
}
