/*
 * Logs a Throwable at error level after the ReportErrorConsumer base has passed it to
 * ThrowableHelper.
 */
package com.ss.android.lark.utils.rxjava;

import com.ss.android.lark.log.Log;

/**
 * 捕获未处理的Rx异常
 *
 */
public class UnCaughtErrorHandler extends ReportErrorConsumer {

    private static final String TAG = "UnCaughtErrorHandler";

    /**
     * Created eagerly when the class first loads, unlike the holder-based singletons.
     */
    private static UnCaughtErrorHandler instance = new UnCaughtErrorHandler();

    private UnCaughtErrorHandler() {
    }

    public static UnCaughtErrorHandler getInstance() {
        return instance;
    }

    @Override
    public void error(Throwable throwable) throws Exception {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
