package com.ss.lark.signinsdk.http.password.modify;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * The answer to setting a password: the account and the next step of the sign-in.
 */
public class SetPasswordResponse extends BaseResponseModel {
    private String accountId;
    private String nextStep;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
