package com.ss.lark.signinsdk.http.password.modify;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of changing a password.
 */
public class ModifyPasswordConverter extends ObjectConverter<ModifyPasswordResponse> {
}
