package com.ss.lark.signinsdk.http.password.check;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of a password check, and turns it into what the screens use.
 */
public class CheckPasswordConverter extends ObjectConverter<CheckPasswordResponse> {

    public static CheckPasswordResult converter2CheckPasswordResult(CheckPasswordResponse response) {
        CheckPasswordResult result = new CheckPasswordResult();
        if (response != null) {
            result.nextStep = response.getNext_step();
        }
        return result;
    }
}
