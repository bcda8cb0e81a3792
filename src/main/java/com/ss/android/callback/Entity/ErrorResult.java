package com.ss.android.callback.Entity;

/**
 * Why a request failed: a code (-1 when none is known), a message and the exception behind it, if any.
 * It is itself throwable, so a failed request can end an Rx stream (emitter.onError).
 */
public class ErrorResult extends Exception {
    public static final int UNKNOWN_ERROR_CODE = -1;

    private int errorCode = UNKNOWN_ERROR_CODE;
    private String errorMsg;
    private Throwable exception;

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

    public ErrorResult(String errorMsg, Throwable exception) {
        this.errorMsg = errorMsg;
        this.exception = exception;
    }

    public ErrorResult(Throwable exception) {
        this.exception = exception;
        this.errorMsg = exception == null ? null : exception.getMessage();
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

    @Override
    public String getMessage() {
        return errorMsg;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'"
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
