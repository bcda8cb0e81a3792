// Stands in for the maker's crash reporting SDK (com.ss.android.crash.log): the crash handler's filter
// type, with the short member name its callers use (a: whether an uncaught throwable is to be reported).
package com.ss.android.crash.log;

public class CrashHandler {
    private static volatile IExceptionHandler exceptionHandler;

    /** The filter asked whether an uncaught throwable is to be reported. */
    public static void setExceptionHandler(IExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public static IExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public interface IExceptionHandler {
        boolean a(Throwable throwable);
    }
}
