/*
 * Hands the sign-in SDK the app's shared CoreThreadPool executors for IO, compute and UI work, so
 * SDK tasks run on the app's own pools. Each call returns whatever executor the singleton holds at
 * that moment.
 */
package com.ss.android.lark.login;

import com.ss.android.thread.CoreThreadPool;
import com.ss.lark.signinsdk.util.rxjava.IThreadPoolProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class ThreadPoolProvider implements IThreadPoolProvider {
    @Override
    public ExecutorService provideIOExecutor() {
        return CoreThreadPool.getInstance().getIOExecutor();
    }

    @Override
    public ExecutorService provideComputeExecutor() {
        return CoreThreadPool.getInstance().getComputeExecutor();
    }

    @Override
    public Executor provideUIExecutor() {
        return CoreThreadPool.getInstance().getUIExecutor();
    }
}
