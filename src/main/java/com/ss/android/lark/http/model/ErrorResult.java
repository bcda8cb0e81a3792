/*
 * Carries a request failure's code and message to a callback. BaseOkHttpRequest uses -1 for local
 * and connection failures and the HTTP status for unsuccessful replies.
 */
package com.ss.android.lark.http.model;

/**
 * Why an HTTP request failed: the status or server error code and its message.
 */
public class ErrorResult {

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

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Quotes the message so an empty or null one is still visible in logs.
        return "ErrorResult{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
