package com.ss.lark.signinsdk.base.callback;

import java.io.Serializable;

/**
 * Why a sign-in step failed: the server's or the status code (negative for failures on this
 * device, such as no network) and its message.
 */
public class ErrorResult implements Serializable {
    private int errorCode;
    private String errorMessage;

    public ErrorResult() {
    }

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
