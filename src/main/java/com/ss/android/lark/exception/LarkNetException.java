package com.ss.android.lark.exception;

import com.ss.android.callback.Entity.ErrorResult;

/**
 * A failed SDK or network request, carried through Rx streams; keeps the request's ErrorResult.
 */
public class LarkNetException extends Exception {
    private final ErrorResult errorResult;

    public LarkNetException(ErrorResult errorResult) {
        super(errorResult == null ? null : errorResult.getErrorMsg(),
                errorResult == null ? null : errorResult.getException());
        this.errorResult = errorResult;
    }

    public ErrorResult getErrorResult() {
        return errorResult;
    }
}
