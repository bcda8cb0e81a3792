// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// Hands each line to the handler (which writes it to the file).
package com.bd.ee.bear.logger;

import android.os.Handler;

public class DiskLogStrategy extends com.orhanobut.logger.DiskLogStrategy {
    public DiskLogStrategy(Handler handler) {
        super(handler);
    }
}
