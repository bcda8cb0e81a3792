package com.ss.lark.signinsdk.http.doublecheck;

import java.io.Serializable;

/**
 * The server's answer to a change of two-step verification: the value it now holds.
 */
public class SetDoubleCheckResponse implements Serializable {

    private int enable_2fa;

    public int getEnable_2fa() {
        return enable_2fa;
    }

    public void setEnable_2fa(int enable_2fa) {
        this.enable_2fa = enable_2fa;
    }
}
