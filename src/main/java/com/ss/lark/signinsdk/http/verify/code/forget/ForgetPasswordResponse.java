package com.ss.lark.signinsdk.http.verify.code.forget;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to asking for a password reset code.
 */
public class ForgetPasswordResponse extends BaseResponseModel {
    private String next_step;

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }
}
