package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * An error the page's JS core reports: its kind and code.
 */
public class ErrorTypeWrapper {
    private final DataOuterClass.ErrorType errorType;

    public ErrorTypeWrapper(DataOuterClass.ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getType() {
        return errorType.getType();
    }

    public String getCode() {
        return errorType.getCode();
    }
}
