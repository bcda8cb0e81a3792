// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// Writes to disk in the given format.
package com.bd.ee.bear.logger;

public class DiskLogAdapter extends com.orhanobut.logger.DiskLogAdapter {
    public DiskLogAdapter(com.orhanobut.logger.FormatStrategy formatStrategy) {
        super(formatStrategy);
    }
}
