package com.bytedance.ee.bear.service.remote;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a remote service's lazyInit once, on the main thread, before the first call is forwarded to
 * it. A call from another thread waits until the main thread has run it.
 */
public class LazyInitGate {
    private final RemoteService service;
    private final Application application;
    private volatile boolean hasInit;

    public LazyInitGate(Object service, Application application) {
        this.service = service instanceof RemoteService ? (RemoteService) service : null;
        this.application = application;
    }

    public void ensure() {
        if (hasInit || service == null) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runInit();
            return;
        }
        final Object lock = new Object();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    runInit();
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            while (!hasInit) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private synchronized void runInit() {
        if (!hasInit) {
            service.lazyInit(application);
            hasInit = true;
        }
    }
}
