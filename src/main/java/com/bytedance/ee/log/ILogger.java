/*
 * Declares the logging contract: verbose, debug, info and warn each with and without a throwable,
 * and error only with one, every call taking a tag and a message.
 */
package com.bytedance.ee.log;

public interface  ILogger {

    void logError(String tag, String msg, Throwable e);

    void logVerbose(String tag, String msg);

    void logInfo(String tag, String msg, Throwable tr);

    void logDebug(String tag, String msg);

    void logVerbose(String tag, String msg, Throwable tr);

    void logWarn(String tag, String msg);

    void logDebug(String tag, String msg, Throwable tr);

    void logInfo(String tag, String msg);

    void logWarn(String tag, String msg, Throwable tr);
}
