/*
 * Adapts a PersistAdapter to an RxJava Function, so a stream can map each S value to D through the
 * adapter's convert method.
 */
package com.bytedance.ee.bear.list;

import io.reactivex.functions.Function;

public class AdaptFunction<S,D> implements Function<S, D> {

    private PersistAdapter<S, D> persistAdapter;

    public AdaptFunction( PersistAdapter persistAdapter) {
        this.persistAdapter = persistAdapter;
    }

    @Override
    public D apply(S document) throws Exception {
        return persistAdapter.convert(document);
    }
}
