/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
