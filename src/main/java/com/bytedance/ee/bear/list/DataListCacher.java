/*
 * Builds one-item RxJava streams that start on the secondary scheduler and pass values through a
 * PersistAdapter and a ListQuery. loadById converts an id with the adapter. loadList runs the ids
 * through the query, converts the result back and delivers on the default scheduler. delete only
 * runs a token through the query.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class DataListCacher<S, D> {
    private PersistAdapter<S, D> persistAdapter;
    private ListQuery<D> listQuery;

    public DataListCacher(PersistAdapter<S, D> persistAdapter, ListQuery<D> listQuery) {
        this.persistAdapter = persistAdapter;
        this.listQuery = listQuery;
    }

    /**
     * With no observeOn, the converted value reaches subscribers on the secondary scheduler's
     * thread.
     */
    public Flowable<D> loadById(S id){
        return Flowable.just(id)
                .subscribeOn(BearSchedulers.getSecondaryScheduler())
                .map(new AdaptFunction(persistAdapter));
    }

    public Flowable<S> loadList(ArrayList<String> ids){
        return Flowable.just(ids)
                .subscribeOn(BearSchedulers.getSecondaryScheduler())
                .map(new QueryFunction(listQuery))
                .map(new AdaptFunction1(persistAdapter))
                .observeOn(BearSchedulers.getDefaultScheduler());
    }

    public Flowable<D> delete(String objToken){
        return Flowable.just(objToken)
                .subscribeOn(BearSchedulers.getSecondaryScheduler())
                .map(new QueryFunction1(listQuery));
    }
}
