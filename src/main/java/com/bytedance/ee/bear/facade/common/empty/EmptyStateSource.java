package com.bytedance.ee.bear.facade.common.empty;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * The state of a screen's content as its presenter reports it: loading, empty, a result, or an
 * error. The empty view and the screen observe it. The types are those of the empty view's
 * config: 0 loading, 1 no content, 2 content shown, 3 load failed, 4 no network, 5 folder gone,
 * 6 no permission, 7 timed out.
 */
public class EmptyStateSource extends LiveData<EmptyStateSource.EmptyState> {

    public static class EmptyState {
        private final int type;
        /**
         * What goes with the state (for instance the permission a screen may ask for); none here.
         */
        private final Object extra;
        /** The failure that led to the state, if any. */
        private Throwable error;

        public EmptyState(int type) {
            this(type, null);
        }

        public EmptyState(int type, Object extra) {
            this.type = type;
            this.extra = extra;
        }

        public Object getExtra() {
            return extra;
        }

        public int getType() {
            return type;
        }

        public Throwable getError() {
            return error;
        }

        public void setError(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "EmptyState{type=" + type + '}';
        }
    }

    public void showLoading() {
        update(new EmptyState(0));
    }

    public void showEmpty() {
        update(new EmptyState(1));
    }

    /** A result of size items: the content when there are any, else the empty tip. */
    public void showResult(int size) {
        update(new EmptyState(size > 0 ? 2 : 1));
    }

    public void showError(Throwable error) {
        if (error instanceof SocketTimeoutException) {
            update(new EmptyState(7));
        } else if (error instanceof IOException) {
            update(new EmptyState(4));
        } else {
            update(new EmptyState(3));
        }
    }

    private LoadingStateMachine loadingStateMachine;

    /**
     * What watches the loading state of the screen (a time-out, ...); none by default.
     */
    public void setLoadingStateMachine(LoadingStateMachine loadingStateMachine) {
        this.loadingStateMachine = loadingStateMachine;
    }

    void update(EmptyState state) {
        if (loadingStateMachine != null) {
            loadingStateMachine.onStateChanged(this, state);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(state);
        } else {
            postValue(state);
        }
    }

    /**
     * Hears each state the source is given, before it is shown.
     */
    public interface LoadingStateMachine {
        void onStateChanged(EmptyStateSource source, EmptyState state);
    }

    /**
     * A base's page loads in several steps (the base, the table, the view), each showing the
     * loading state: when loading has gone on for {@link #TIMEOUT_MS} without a result, an empty
     * or an error, the page shows that it timed out (type 7). The watch stops when the screen
     * goes.
     */
    public static class BitableLoadingStateMachine implements LoadingStateMachine {
        public static final long TIMEOUT_MS = 30_000L;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private Runnable timeout;

        public BitableLoadingStateMachine(LifecycleOwner owner) {
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        cancel();
                    }
                }
            });
        }

        @Override
        public synchronized void onStateChanged(final EmptyStateSource source, EmptyState state) {
            if (state.getType() == 0) {
                if (timeout == null) {
                    timeout = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (BitableLoadingStateMachine.this) {
                                timeout = null;
                            }
                            source.update(new EmptyState(7));
                        }
                    };
                    handler.postDelayed(timeout, TIMEOUT_MS);
                }
            } else {
                cancel();
            }
        }

        private synchronized void cancel() {
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                timeout = null;
            }
        }
    }
}
