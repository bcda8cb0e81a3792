/*
 * Stub implementation that answers each preload transaction in two steps. First it runs the
 * wrapped entry's RemoteService.lazyInit(Application) on the main thread, once. Then it delegates
 * preload to that entry. On the main thread lazyInit calls the init directly. From other threads
 * it posts the init to the main looper and blocks on a per-call lock until the posted runnable
 * notifies.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.service.remote.RemoteService;

import io.reactivex.Flowable;

public class BinderPreloadEntryImp extends BinderPreloadEntry.Stub {

    public BinderPreloadEntryImp(PreloadManagerService.PreloadEntry preloadEntry, Application application) {
        mPreloadEntry = preloadEntry;
        this.mApplication = application;
    }

    private PreloadManagerService.PreloadEntry mPreloadEntry;


    Application mApplication;

    boolean mHasInit = false;

    void lazyInit() {
        // The wrapped entry must also implement RemoteService, or this cast throws
        // ClassCastException.
        final RemoteService service = (RemoteService) mPreloadEntry;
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
    public Flowable<Boolean> preload(String businessName) {
        // Init must finish before preload runs, so the entry is never asked to preload before it
        // is initialized. The Flowable it returns is passed back unchanged.
        lazyInit();
        return mPreloadEntry.preload(businessName);
    }
}
