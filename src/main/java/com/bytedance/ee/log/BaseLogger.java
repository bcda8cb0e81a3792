/*
 * Implements all nine ILogger methods as empty bodies, so a subclass overrides only the calls it
 * wants to emit, and any method it leaves alone drops its message with no output and no error.
 */
package com.bytedance.ee.log;

public abstract class BaseLogger implements ILogger {


    @Override
    public void logInfo(String tag, String msg) {
    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
    }

    @Override
    public void logVerbose(String tag, String msg) {
    }

    @Override
    public void logInfo(String tag, String msg, Throwable e) {
    }

    @Override
    public void logDebug(String tag, String msg) {
    }

    @Override
    public void logVerbose(String tag, String msg, Throwable e) {
    }

    @Override
    public void logWarn(String tag, String msg) {
    }

    @Override
    public void logDebug(String tag, String msg, Throwable e) {
    }

    @Override
    public void logWarn(String tag, String msg, Throwable e) {
    }
}
