/*
 * Reverse companion of AdaptFunction: an RxJava Function that maps each D value back to S through
 * PersistAdapter.convertBack.
 */
package com.bytedance.ee.bear.list;

import io.reactivex.functions.Function;

public class AdaptFunction1<D,S> implements Function<D, S> {
    private PersistAdapter<S, D> persistAdapter;

    public AdaptFunction1( PersistAdapter persistAdapter) {
        this.persistAdapter = persistAdapter;
    }

    @Override
    public S apply(D recent) throws Exception {
        return persistAdapter.convertBack(recent);
    }
}
