/*
 * Adapts an RxJava Consumer for errors: each received item is cast to Throwable, and its message
 * is wrapped in an ErrorResult for the callback field's onError; a null callback drops the error.
 */
package com.ss.android.lark.search.service.impl;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;

import io.reactivex.functions.Consumer;

class SearchService$2 implements Consumer {
    IGetDataCallback callback;

    @Override // io.reactivex.functions.Consumer
    public void accept(Object error) throws Exception {
        handleError((Throwable) error);
    }

    public void handleError(Throwable throwable) throws Exception {
        IGetDataCallback callback = this.callback;
        if (callback != null) {
            callback.onError(new ErrorResult(throwable.getMessage()));
        }
    }
}
