/*
 * Implements ILogger with every method left empty, so every tag, message and throwable passed in
 * is discarded without any output.
 */
package com.bytedance.ee.log;

/**
 * The logger of level 0: logging is off, every line is dropped.
 */
public class NoneLogger implements ILogger {
    /**
     * Errors are discarded too, so a caller that needs errors to be seen must use another ILogger.
     */
    @Override
    public void logError(String tag, String msg, Throwable e) {
    }

    @Override
    public void logVerbose(String tag, String msg) {
    }

    @Override
    public void logInfo(String tag, String msg, Throwable tr) {
    }

    @Override
    public void logDebug(String tag, String msg) {
    }

    @Override
    public void logVerbose(String tag, String msg, Throwable tr) {
    }

    @Override
    public void logWarn(String tag, String msg) {
    }

    @Override
    public void logDebug(String tag, String msg, Throwable tr) {
    }

    @Override
    public void logInfo(String tag, String msg) {
    }

    @Override
    public void logWarn(String tag, String msg, Throwable tr) {
    }
}
