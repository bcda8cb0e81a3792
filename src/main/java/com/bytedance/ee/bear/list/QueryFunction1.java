/*
 * Wraps a `ListQuery` as an RxJava `Function` over a single token; `apply` forwards through
 * `query` to the token lookup.
 */
package com.bytedance.ee.bear.list;

import io.reactivex.functions.Function;

public class QueryFunction1<T> implements Function<String, T> {
    private ListQuery<T> listQuery;

    public QueryFunction1(ListQuery listQuery) {
        this.listQuery = listQuery;
    }

    @Override
    public T apply(String token) throws Exception {
        return query(token);
    }

    public T query(String token) throws Exception {
        return listQuery.query(token);
    }

}
