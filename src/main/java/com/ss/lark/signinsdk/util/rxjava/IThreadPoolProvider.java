package com.ss.lark.signinsdk.util.rxjava;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The host's thread pools, which the sign-in SDK runs its work on.
 */
public interface IThreadPoolProvider {
    ExecutorService provideIOExecutor();

    ExecutorService provideComputeExecutor();

    Executor provideUIExecutor();
}
