package com.ss.lark.signinsdk.http.verify.code.normal;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to asking for a verification code: how long it is valid, in seconds.
 */
public class GetVerifyCodeResponse extends BaseResponseModel {
    private int expire;
    private String contact;

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
