/*
 * Observer base whose onError routes the Throwable through ThrowableHelper before the subclass
 * error hook; completion is ignored unless a subclass overrides it.
 */
package com.ss.android.lark.utils.rxjava;

import com.ss.android.lark.utils.ThrowableHelper;

import io.reactivex.Observer;

public abstract class ReportErrorObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable t) {
        ThrowableHelper.handleRxJavaRuntimeException(t);
        error(t);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void error(Throwable t);

}
