// Stands in for the maker's common utility library's HTTP error: a response with a non-success status.
package com.bytedance.common.utility;

public class CommonHttpException extends Exception {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
