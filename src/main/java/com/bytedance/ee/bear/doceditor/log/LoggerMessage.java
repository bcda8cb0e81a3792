package com.bytedance.ee.bear.doceditor.log;

import java.io.Serializable;

/**
 * A log line sent by the editor page ("biz.util.logger").
 */
public class LoggerMessage implements Serializable {
    public String logMessage;
}
