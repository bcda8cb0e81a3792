/*
 * Stub implementation of the preload manager that delegates register, preloadAll and preload to a
 * wrapped PreloadManagerService. Before delegating, it makes sure that service's
 * RemoteService.lazyInit(Application) has run on the main thread. On the main thread lazyInit
 * calls the init directly. From any other thread it posts the init to the main looper and blocks
 * on a per-call lock until the runnable notifies. The volatile mHasInit flag lets later calls go
 * straight to the delegate.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.service.remote.RemoteService;

import io.reactivex.Flowable;

public class BinderPreloadManagerServiceImp extends BinderPreloadManagerService.Stub {

    public BinderPreloadManagerServiceImp(PreloadManagerService preloadManagerService, Application application) {
        mPreloadManagerService = preloadManagerService;
        this.mApplication = application;
    }

    private PreloadManagerService mPreloadManagerService;


    Application mApplication;

    volatile boolean mHasInit = false;

    void lazyInit() {
        // The wrapped service must also implement RemoteService, or every call fails here with
        // ClassCastException.
        final RemoteService service = (RemoteService) mPreloadManagerService;
        final byte[] lock = new byte[0];
        boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (mainThread) {
            if (!mHasInit) {
                service.lazyInit(mApplication);
                mHasInit = true;
            }
        } else {
            if (!mHasInit) {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                if (!mHasInit) {
                                    service.lazyInit(mApplication);
                                    mHasInit = true;
                                }
                                lock.notify();
                            }
                        }
                    });
                    synchronized (lock) {
                        // Checked under the same lock the runnable holds while it sets the flag.
                        // If the runnable has already run, this sees the flag set and does not
                        // wait for its notify.
                        if (!mHasInit) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException ignored) {

                }
            }
        }
    }


    @Override
    public void register(BinderPreloadEntry preloadEntry) {
        lazyInit();
        mPreloadManagerService.register(preloadEntry);
    }

    @Override
    public Flowable<Boolean> preloadAll(String businessName) {
        lazyInit();
        return mPreloadManagerService.preloadAll(businessName);
    }

    @Override
    public Flowable<Boolean> preload(BinderPreloadEntry preloadEntry, String businessName) {
        lazyInit();
        return mPreloadManagerService.preload(preloadEntry, businessName);
    }
}
