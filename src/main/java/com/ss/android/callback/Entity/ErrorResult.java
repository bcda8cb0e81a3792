package com.ss.android.callback.Entity;

/**
 * The failure a callback is told of: an error code, a message and, when there was one, the
 * exception behind it.
 */
public class ErrorResult {

    private int errorCode;
    private String errorMsg;
    private Exception exception;

    public ErrorResult() {
    }

    public ErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorResult(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ErrorResult(Exception exception) {
        this.exception = exception;
        this.errorMsg = exception == null ? null : exception.getMessage();
    }

    public ErrorResult(String errorMsg, Exception exception) {
        this.errorMsg = errorMsg;
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'"
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
