package com.ss.android.lark.utils.rxjava;

import com.ss.android.callback.ICancelable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.lark.utils.LarkRxSchedulers;


/**
 * Runs work on the io scheduler and hands results to the main thread.
 */
public class RxScheduledExecutor {

    /**
     * Makes a value on the io thread.
     */
    public interface Producer<T> {
        T produce();
    }

    /**
     * Takes the produced value on the main thread.
     */
    public interface Consumer<T> {
        void consume(T t);
    }

    /**
     * A consumer that is skipped once its activity is finishing or destroyed.
     */
    public abstract static class SafeActivityConsumer<T> implements Consumer<T> {
        private final Activity activity;

        public SafeActivityConsumer(Activity activity) {
            this.activity = activity;
        }

        boolean isActivityAlive() {
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
    }

    /**
     * A consumer that is skipped once its fragment is detached or its activity is finishing.
     */
    public abstract static class SafeFragmentConsumer<T> implements Consumer<T> {
        private final android.support.v4.app.Fragment fragment;

        public SafeFragmentConsumer(android.support.v4.app.Fragment fragment) {
            this.fragment = fragment;
        }

        boolean isFragmentAlive() {
            return fragment != null && fragment.isAdded() && fragment.getActivity() != null
                    && !fragment.getActivity().isFinishing();
        }
    }

    /**
     * A consumer that can be cancelled (e.g. when its screen or model goes away): once cancelled,
     * the value is dropped.
     */
    public abstract static class AbsCancelableConsumer<T> implements Consumer<T>, ICancelable {
        private volatile boolean canceled;

        @Override
        public void consume(T t) {
            if (!canceled) {
                onConsume(t);
            }
        }

        protected abstract void onConsume(T t);

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void justInIO(final Runnable runnable) {
        LarkRxSchedulers.io().scheduleDirect(runnable);
    }

    public static <T> void execInIO(Producer<T> producer) {
        execInIO(producer, null);
    }

    /**
     * Produces on io, then consumes on the main thread. A null value is handed on as null.
     */
    public static <T> void execInIO(final Producer<T> producer, final Consumer<T> consumer) {
        justInIO(new Runnable() {
            @Override
            public void run() {
                final T value = producer.produce();
                if (consumer == null) {
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (consumer instanceof SafeActivityConsumer && !((SafeActivityConsumer<T>) consumer).isActivityAlive()) {
                            return;
                        }
                        if (consumer instanceof SafeFragmentConsumer && !((SafeFragmentConsumer<T>) consumer).isFragmentAlive()) {
                            return;
                        }
                        consumer.consume(value);
                    }
                });
            }
        });
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
