package com.ss.lark.signinsdk.http.account;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the JSON answer into a ChooseLoginUserResponse.
 */
public class ChooseLoginUserConverter extends ObjectConverter<ChooseLoginUserResponse> {
}
