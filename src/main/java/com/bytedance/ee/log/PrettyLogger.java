/*
 * Routes every ILogger level to the Logger class. Two-argument calls go through Logger.a(tag) with
 * a different method per level. Calls with a throwable pass the matching android.util.Log priority
 * constant, e.g. INFO is 4.
 */
package com.bytedance.ee.log;

import android.content.Context;

import com.bd.ee.bear.logger.Logger;

public class PrettyLogger extends BaseLogger {

    protected PrettyLogger(Context context, boolean enabled, LogConfig config) {
        // Console setup runs on every construction. Disk setup runs only when enabled, and each
        // such construction starts another writer thread in LogHelper.
        LogHelper.initPrettyLogger();
        if (enabled) {
            LogHelper.initDiskLogger(context, config);
        }
    }


    @Override
    public void logInfo(String tag, String msg) {
        Logger.a(tag).b(msg);
    }

    @Override
    public void logVerbose(String tag, String msg) {
        Logger.a(tag).c(msg);
    }

    @Override
    public void logDebug(String tag, String msg) {
       Logger.a(tag).a(msg);
    }

    @Override
    public void logWarn(String tag, String msg) {
        Logger.a(tag).a(msg, new Object[0]);
    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
        Logger.a(tag).a(e, msg);
    }

    @Override
    public void logInfo(String tag, String msg, Throwable tr) {
        Logger.a(android.util.Log.INFO, tag, msg, tr);
    }

    @Override
    public void logVerbose(String tag, String msg, Throwable tr) {
        Logger.a(android.util.Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void logDebug(String tag, String msg, Throwable tr) {
        Logger.a(android.util.Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void logWarn(String tag, String msg, Throwable tr) {
        Logger.a(android.util.Log.WARN, tag, msg, tr);
    }
}
