/*
 * Logs each Throwable it receives at error level, after the ReportErrorConsumer base has passed it
 * to ThrowableHelper; one shared instance is created lazily through the nested holder class.
 */
package com.ss.android.lark.utils.rxjava;

import com.ss.android.lark.log.Log;

/**
 * RxJava默认接收错误的消费者
 *
 */
public class EmptyErrorConsumer extends ReportErrorConsumer {

    private static final String TAG = "EmptyErrorConsumer";

    private EmptyErrorConsumer() {
    }

    public static final EmptyErrorConsumer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void error(Throwable throwable) throws Exception {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    static class SingletonHolder {
        private static final EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

        private SingletonHolder() {
        }
    }
}
