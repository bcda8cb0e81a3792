package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * An error the page's JS core reports: its kind, code and message.
 */
public class ErrorTypeWrapper {
    /**
     * The kind of the error the page host reports when the React Native runtime did not start in
     * time.
     */
    public static final String TYPE_RN_INIT_TIMEOUT = "RNInitTimeout";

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

    public String getMessage() {
        return errorType.getMessage();
    }

    public boolean isRNInitTimeoutError() {
        return TYPE_RN_INIT_TIMEOUT.equals(errorType.getType());
    }
}
