/*
 * Adapts an RxJava Consumer to the callback interface: each emitted item is cast to
 * MultiSearchResult and passed to the callback field's onSuccess, and nothing happens while that
 * field is null.
 */
package com.ss.android.lark.search.service.impl;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.search.service.entity.MultiSearchResult;

import io.reactivex.functions.Consumer;

class SearchService$1 implements Consumer {
    IGetDataCallback callback;

    @Override // io.reactivex.functions.Consumer
    public void accept(Object result) throws Exception {
        handleResult((MultiSearchResult) result);
    }

    public void handleResult(MultiSearchResult multiSearchResult) throws Exception {
        IGetDataCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(multiSearchResult);
        }
    }
}
