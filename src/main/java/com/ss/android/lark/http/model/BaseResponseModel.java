package com.ss.android.lark.http.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The fields every JSON answer of the app's HTTP servers carries: code 0 for success, else an
 * error code with its error text and message.
 */
public class BaseResponseModel implements Serializable {
    private int code = 0;
    private String error;
    private String message;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * The message, or the error text when there is no message.
     */
    public String getErrorMessage() {
        return TextUtils.isEmpty(message) ? error : message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
