/*
 * Writes each level straight to android.util.Log under the given tag, filtering nothing, so Log's
 * isLoggable check is the only gate for verbose and debug. The two-argument forms delegate to the
 * throwable forms with null, so each level has one output call.
 */
package com.bytedance.ee.log;

public class SimpleLogger extends BaseLogger {

    @Override
    public void logError(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }

    @Override
    public void logInfo(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, msg, tr);
    }

    @Override
    public void logVerbose(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, msg, tr);
    }

    @Override
    public void logDebug(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }

    @Override
    public void logWarn(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
    }

    @Override
    public void logInfo(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    @Override
    public void logVerbose(String tag, String msg) {
        logVerbose(tag, msg, null);
    }

    @Override
    public void logDebug(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    @Override
    public void logWarn(String tag, String msg) {
        logWarn(tag, msg, null);
    }
}
