/* Stands in for the log printer library the docs logging (com.bytedance.ee.log) is built on: log adapters that print through android.util.Log and write CSV lines to disk. */
package com.bd.ee.bear.logger;

import android.os.Handler;

/**
 * Hands each formatted line to the handler's thread, which writes it.
 */
public class DiskLogStrategy implements LogStrategy {
    private final Handler handler;

    public DiskLogStrategy(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int priority, String tag, String message) {
        handler.sendMessage(handler.obtainMessage(priority, message));
    }
}
