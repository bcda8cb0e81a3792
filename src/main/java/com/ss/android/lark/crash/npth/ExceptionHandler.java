/*
 * Returns true for every throwable passed to the crash handler callback.
 */
package com.ss.android.lark.crash.npth;

import com.ss.android.crash.log.CrashHandler;

public class ExceptionHandler implements CrashHandler.IExceptionHandler {

    @Override
    public boolean a(Throwable t) {
        return true;
    }
}
