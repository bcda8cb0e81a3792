package com.bytedance.ee.bear.monitor.npth;

import com.ss.android.crash.log.CrashHandler;

/**
 * The docs' filter of uncaught throwables: every one is reported.
 */
public class ExceptionHandler implements CrashHandler.IExceptionHandler {

    @Override
    public boolean a(Throwable t) {
        return true;
    }
}
