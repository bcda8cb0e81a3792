/*
 * Wraps a `ListQuery` as an RxJava `Function`, so a stream can map a list of selection arguments
 * to the query's result; `apply` forwards to `query`.
 */
package com.bytedance.ee.bear.list;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 查询
 */
public class QueryFunction<T> implements Function<ArrayList<String>, T> {
    private ListQuery<T> listQuery;

    public QueryFunction(ListQuery listQuery) {
        this.listQuery = listQuery;
    }

    @Override
    public T apply(ArrayList<String> selectArgs) throws Exception {
        return query(selectArgs);
    }

    public T query(ArrayList<String> selectArgs) throws Exception {
        return listQuery.query(selectArgs);
    }

}
