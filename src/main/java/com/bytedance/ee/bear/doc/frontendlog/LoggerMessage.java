package com.bytedance.ee.bear.doc.frontendlog;

import java.io.Serializable;

/**
 * A log line sent by the document page ("biz.util.logger").
 */
public class LoggerMessage implements Serializable {
    public String logMessage;
}
