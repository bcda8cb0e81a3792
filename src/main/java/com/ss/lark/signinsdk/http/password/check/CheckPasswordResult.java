package com.ss.lark.signinsdk.http.password.check;

import java.io.Serializable;

/**
 * What the password screen does next after a password check.
 */
public class CheckPasswordResult implements Serializable {
    public String nextStep;
}
