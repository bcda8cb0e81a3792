/*
 * Stub-side wrapper that runs the wrapped callback's lazyInit once, on the main thread, before
 * forwarding each onChange. A call arriving on another thread posts the init to the main looper
 * and waits on a lock until it is done.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.service.remote.RemoteService;

public class BinderAccountChangeCallbackImp extends BinderAccountChangeCallback.Stub {
    private AccountService.AccountChangeCallback mAccountChangeCallback;
    /**
     * Volatile so a binder thread sees the flag set on the main thread.
     */
    volatile boolean mHasInit =false;
    Application mApplication;

    public BinderAccountChangeCallbackImp(AccountService.AccountChangeCallback accountChangeCallback, Application application) {
        mAccountChangeCallback = accountChangeCallback;
        mApplication = application;
    }

    void lazyInit() {
        // The wrapped callback must also be a RemoteService, or this cast throws
        // ClassCastException.
        RemoteService remoteService = (RemoteService) mAccountChangeCallback;

        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();

        if (isMainThread) {
            if (!mHasInit) {
                remoteService.lazyInit(mApplication);
                mHasInit=true;
            }
        } else {
            if (!mHasInit) {
                // Created fresh for each call; it only pairs this thread's wait with the posted
                // task's notify.
                byte[] lock = new byte[0];
                try {
                    // Run the lazy init on the main thread and block until it has finished
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                if (!mHasInit) {
                                    remoteService.lazyInit(mApplication);
                                    mHasInit=true;
                                }
                                lock.notify();
                            }
                        }
                    });
                    // Checking the flag under the lock skips the wait when the main thread has
                    // already finished and notified.
                    synchronized (lock) {
                        if (!mHasInit) {
                            lock.wait();
                        }
                    }

                } catch (InterruptedException e) {

                }
            }
        }
    }

    @Override
    public void onChange(AccountService.Account account) {
        lazyInit();
        mAccountChangeCallback.onChange(account);
    }

}
