package com.ss.lark.signinsdk.http.doublecheck;

import java.io.Serializable;

/**
 * Whether two-step verification is on for the account: enable_2fa 1 on, 0 off.
 */
public class GetDoubleCheckResponse implements Serializable {

    private int enable_2fa;

    public int getEnable_2fa() {
        return enable_2fa;
    }

    public void setEnable_2fa(int enable_2fa) {
        this.enable_2fa = enable_2fa;
    }
}
