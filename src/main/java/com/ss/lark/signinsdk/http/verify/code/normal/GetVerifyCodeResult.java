package com.ss.lark.signinsdk.http.verify.code.normal;

import java.io.Serializable;

/**
 * A verification code was sent; it is valid for expire seconds.
 */
public class GetVerifyCodeResult implements Serializable {
    public int expire;
}
