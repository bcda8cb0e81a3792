package com.ss.lark.signinsdk.http.password.modify;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to changing a password.
 */
public class ModifyPasswordResponse extends BaseResponseModel {
    private String next_step;

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }
}
