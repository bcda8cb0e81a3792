package com.ss.lark.signinsdk.http.password.modify;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to a password change: the token to set the new password with.
 */
public class ModifyPasswordResponse extends BaseResponseModel {
    private String next_step;
    private String modify_pwd_token;

    public String getModify_pwd_token() {
        return modify_pwd_token;
    }

    public void setModify_pwd_token(String modify_pwd_token) {
        this.modify_pwd_token = modify_pwd_token;
    }

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }
}
