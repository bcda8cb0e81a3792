/*
 * Observer that ignores subscriptions, items and completion and only logs errors, after
 * ReportErrorObserver hands each error to ThrowableHelper first.
 */
package com.ss.android.lark.utils.rxjava;

import com.ss.android.lark.log.Log;

import io.reactivex.disposables.Disposable;

/**
 * 空消费Observer
 *
 */
public class EmptyObserver extends ReportErrorObserver {

    private static final String TAG = "EmptyObserver";

    private EmptyObserver() {
    }

    public static final EmptyObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected void error(Throwable t) {
        Log.e(TAG, "empty Observer onError: ", t);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * The base is used as a raw type, so items of any type are accepted here and dropped.
     */
    @Override
    public void onNext(Object object) {

    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily without explicit locking.
     */
    static class SingletonHolder {
        private static final EmptyObserver INSTANCE = new EmptyObserver();

        private SingletonHolder() {
        }
    }
}
