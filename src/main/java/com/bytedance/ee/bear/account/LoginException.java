/*
 * Login failure with a numeric return code: the given ERROR_ constant when built from a code, and
 * ERROR_OTHER when built from a message only.
 */
package com.bytedance.ee.bear.account;

public class LoginException extends Exception {
    // 没有网络
    public static final int ERROR_NO_NETWORK = 1;
    // get session 错误
    public static final int ERROR_GET_SESSION_ERROR = 2;
    // 其他错误
    public static final int ERROR_OTHER = 100;

    private int returnCode = ERROR_OTHER;

    public LoginException(int code) {
        super("login failed, code = " + code);
        returnCode = code;
    }

    public LoginException(String msg) {
        super(msg);
    }

    public int getReturnCode() {
        return returnCode;
    }
}
