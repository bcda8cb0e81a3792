/*
 * Receives config-change keys as a binder stub and passes each one to a wrapped listener. Before
 * passing a key on, it makes sure that listener's RemoteService.lazyInit(Application) has run on
 * the main thread. On the main thread lazyInit calls the init directly; on any other thread it
 * posts the init to the main looper and blocks until it is done. The volatile mHasInit flag lets
 * later calls go straight to forwarding.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.service.remote.RemoteService;

public class BinderOnConfigChangeListenerImp extends BinderOnConfigChangeListener.Stub {
    @Override
    public void onConfigChanged(String key) {
        lazyInit();
        mOnConfigChangeListener.onConfigChanged(key);
    }

    private NetConfigService.RemoteNetConfigService.OnConfigChangeListener mOnConfigChangeListener;


    public BinderOnConfigChangeListenerImp(NetConfigService.RemoteNetConfigService.OnConfigChangeListener onConfigChangeListener, Application application) {
        mOnConfigChangeListener = onConfigChangeListener;
        this.mApplication = application;
    }

    Application mApplication;

    volatile boolean mHasInit = false;

    void lazyInit() {
        // The wrapped listener must also implement RemoteService, or this cast throws
        // ClassCastException and the key is never forwarded.
        final RemoteService service = (RemoteService) mOnConfigChangeListener;
        // A new monitor for each call, shared only by this call's posted runnable and the thread
        // waiting below.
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
                                // Runnables run one at a time on the main thread, so only the first
                                // one to get here initializes the listener.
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
                            // Waits for the runnable's notify. If the flag was already set when
                            // the lock was taken, the runnable has finished and there is nothing
                            // to wait for.
                            lock.wait();
                        }
                    }
                } catch (InterruptedException ignored) {

                }
            }
        }
    }
}
