/*
 * Turns the three executors from an IThreadPoolProvider into RxJava schedulers for IO, computation
 * and main-thread work. init must run first, because io, compute and mainThread return null before
 * it does; a later init replaces all three.
 */
package com.ss.lark.signinsdk.util.rxjava;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

public class SignInSdkRxExecutors {

    private static ExecutorScheduler mIOScheduler;
    private static ExecutorScheduler mComputeScheduler;
    private static ExecutorScheduler mUIScheduler;

    public static void init(IThreadPoolProvider provider) {
        mIOScheduler = new ExecutorScheduler(provider.provideIOExecutor(), false);
        mComputeScheduler = new ExecutorScheduler(provider.provideComputeExecutor(), false);
        mUIScheduler = new ExecutorScheduler(provider.provideUIExecutor(), false);
    }

    public static Scheduler io() {
        return mIOScheduler;
    }

    public static Scheduler compute() {
        return mComputeScheduler;
    }

    public static Scheduler mainThread() {
        return mUIScheduler;
    }

}
