package com.ss.lark.signinsdk.http.password.check;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to a password check: the next step ("verify_success", or "verify_code" when a code must be checked too).
 */
public class CheckPasswordResponse extends BaseResponseModel {
    private String next_step;

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }
}
