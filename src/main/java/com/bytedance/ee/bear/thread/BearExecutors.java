/*
 * Hands out four process-wide executors; each is built by BearExecutorFactory on first request and
 * reused after that. Every getter is synchronized on the class, so concurrent first calls build
 * only one instance.
 */
package com.bytedance.ee.bear.thread;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * An helper class for executor bean.
 */
public class BearExecutors {

    /**
     * Set only by init. getContextExecutorService passes it to the factory as it is, so init must
     * run first or the factory receives null.
     */
    private static Context appContext;
    private static BearExecutorFactory factory = new BearExecutorFactory();
    private static ExecutorService initExecutorService;
    private static ExecutorService initContextExecutorService;
    private static Executor defaultExecutor;
    private static Executor secondaryExecutor;

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ExecutorService getExecutorService() {
        if (initExecutorService == null) {
            initExecutorService = factory.newExecutorService("init");
        }
        return initExecutorService;
    }

    public static synchronized ExecutorService getContextExecutorService() {
        if (initContextExecutorService == null) {
            initContextExecutorService = factory.newContextExecutorService(appContext, "init");
        }
        return initContextExecutorService;
    }

    public static synchronized Executor getDefaultExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = factory.newDefaultExecutor();
        }
        return defaultExecutor;
    }

    public static synchronized Executor getSecondaryExecutor() {
        if (secondaryExecutor == null) {
            secondaryExecutor = factory.newSecondaryExecutor("init");
        }
        return secondaryExecutor;
    }
}
