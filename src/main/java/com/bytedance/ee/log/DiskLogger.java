/*
 * Sends debug, info, warn and error messages into the disk pipeline that LogHelper sets up. Each
 * message carries a LogHelper.LogLevel, and printLog passes that level's number on, e.g. DEBUG as
 * 3. Verbose calls are not overridden, so they fall through to BaseLogger's empty bodies.
 */
package com.bytedance.ee.log;

import android.content.Context;

public class DiskLogger extends BaseLogger {
    /**
     * Fixed at construction; when false, the disk writer is never set up and log() drops every
     * message.
     */
    private boolean enabled = false;

    protected DiskLogger(Context context, boolean enabled, LogConfig config) {
        this.enabled = enabled;
        // Each enabled construction runs initDiskLogger again, and that starts another writer
        // HandlerThread for the configured directory.
        if (enabled) {
            LogHelper.initDiskLogger(context, config);
        }
    }


    @Override
    public void logDebug(String tag, String msg, Throwable e) {
        log(LogHelper.LogLevel.DEBUG,tag, msg, e);
    }

    @Override
    public void logInfo(String tag, String msg, Throwable e) {
        log(LogHelper.LogLevel.INFO, tag, msg, e);
    }

    @Override
    public void logWarn(String tag, String msg, Throwable e) {
        log(LogHelper.LogLevel.WARN, tag, msg, e);
    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
        log(LogHelper.LogLevel.ERROR, tag, msg, e);
    }

    @Override
    public void logDebug(String tag, String msg) {
        // The two-argument forms pass a null throwable, so both forms share one path.
        log(LogHelper.LogLevel.DEBUG, tag, msg, null);
    }

    @Override
    public void logInfo(String tag, String msg) {
        log(LogHelper.LogLevel.INFO, tag, msg, null);
    }

    @Override
    public void logWarn(String tag, String msg) {
        log(LogHelper.LogLevel.WARN, tag, msg, null);
    }

    private void log(LogHelper.LogLevel level,String tag, String msg, Throwable e) {
        if (!enabled) {
            return;
        }
        LogHelper.printLog(level, tag, msg, e);
    }
}
