package com.ss.lark.signinsdk.http.password.modify;

import java.io.Serializable;

/**
 * What the set-password screen does next.
 */
public class SetPasswordResult implements Serializable {
    public String accountId;
    public String nextStep;
}
