package com.ss.android.lark.log;

/**
 * Where Log writes. BaseLogger gives an empty body for every level, so each logger writes only the
 * levels it overrides.
 */
interface ILogger {
    void logInfo(String tag, String msg);

    void logVerbose(String tag, String msg);

    void logDebug(String tag, String msg);

    void logWarn(String tag, String msg);

    void logError(String tag, String msg, Throwable throwable);

    void logInfo(String tag, String msg, Throwable throwable);

    void logVerbose(String tag, String msg, Throwable throwable);

    void logDebug(String tag, String msg, Throwable throwable);

    void logWarn(String tag, String msg, Throwable throwable);

    void logSection(String tag, String msg, String section);

    void logJson(String tag, String msg, String json);
}
