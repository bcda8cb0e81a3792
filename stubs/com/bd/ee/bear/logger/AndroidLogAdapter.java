// Stands in for the maker's fork of the Logger library (com.orhanobut.logger) under com.bd.ee.bear.logger, with
// the short member names its callers use; it runs on the served Logger library (com.orhanobut:logger).
// Writes to logcat in the given format.
package com.bd.ee.bear.logger;

public class AndroidLogAdapter extends com.orhanobut.logger.AndroidLogAdapter {
    public AndroidLogAdapter(com.orhanobut.logger.FormatStrategy formatStrategy) {
        super(formatStrategy);
    }
}
