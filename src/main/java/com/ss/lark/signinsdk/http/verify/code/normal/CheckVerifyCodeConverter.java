package com.ss.lark.signinsdk.http.verify.code.normal;

import com.ss.android.lark.http.converter.ObjectConverter;

/**
 * Reads the answer of a verification code check, and turns it into what the screens use.
 */
public class CheckVerifyCodeConverter extends ObjectConverter<CheckVerifyCodeResponse> {

    public static CheckVerifyCodeResult converter2CheckVerifyCodeResult(CheckVerifyCodeResponse response) {
        CheckVerifyCodeResult result = new CheckVerifyCodeResult();
        if (response != null) {
            result.nextStep = response.getNext_step();
            result.modifyPwdToken = response.getModify_pwd_token();
        }
        return result;
    }
}
