// Stands in for the maker's router runtime (EasyRouter): where the router writes its log.
package com.ss.android.easyrouter.util;

public interface ILogger {
    void logInfo(String tag, String msg);

    void logWarn(String tag, String msg);

    void logError(String tag, String msg);
}
