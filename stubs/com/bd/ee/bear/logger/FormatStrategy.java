/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
