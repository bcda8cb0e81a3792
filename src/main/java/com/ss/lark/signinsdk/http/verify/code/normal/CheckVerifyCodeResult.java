package com.ss.lark.signinsdk.http.verify.code.normal;

import java.io.Serializable;

/**
 * What the verification code screen does next.
 */
public class CheckVerifyCodeResult implements Serializable {
    public String nextStep;
    public String modifyPwdToken;
}
