package com.bytedance.ee.bear.facade.common.empty;

import android.arch.lifecycle.LiveData;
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

    void update(EmptyState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(state);
        } else {
            postValue(state);
        }
    }
}
