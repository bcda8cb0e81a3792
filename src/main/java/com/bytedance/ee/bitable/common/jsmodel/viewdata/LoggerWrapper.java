package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * A log line of the page's JS core.
 */
public class LoggerWrapper {
    private final DataOuterClass.Logger logger;

    public LoggerWrapper(DataOuterClass.Logger logger) {
        this.logger = logger;
    }

    public String getLogMessage() {
        return logger.getLogMessage();
    }
}
