/*
 * Supplies the source for an RxJava Observable that runs one combined search over six scenes. On
 * subscribe it builds one request per scene from the query and count fields and passes them, with
 * a callback, to the service field's searchMulti. The callback turns a result into one onNext
 * followed by onComplete, or into onError carrying a LarkNetException. The query, count and
 * service fields are read at subscribe time, so they must be set before the Observable is
 * subscribed.
 */
package com.ss.android.lark.search.service.impl;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.search.service.entity.MultiSearchResult;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.impl.entity.SearchRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

class SearchService$3 implements ObservableOnSubscribe<MultiSearchResult> {
    String query;
    int count;
    SearchService service;

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(final ObservableEmitter<MultiSearchResult> observableEmitter) throws Exception {
        this.service.searchMulti(this.query, buildSearchRequests(), new IGetDataCallback<MultiSearchResult>() {

            public void onError(ErrorResult errorResult) {
                observableEmitter.onError(new LarkNetException(errorResult));
            }

            // A result is followed at once by completion, so each subscription emits at most one
            // item.
            public void onSuccess(MultiSearchResult multiSearchResult) {
                observableEmitter.onNext(multiSearchResult);
                observableEmitter.onComplete();
            }
        });
    }

    /**
     * Builds six requests that each start at offset 0 with the same count, keyed by their scene's
     * number so that searchMulti can match each response to its scene. Only the chatters and chats
     * requests carry a filter, and in both fromMe is true.
     */
    private Map<Integer, SearchRequest> buildSearchRequests() {
        SearchRequest build = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setSceneType(Scene.Type.SEARCH_CHATTERS).setFilter(SearchRequest.Filter.newBuilder().setFromMe(true).build()).build();
        SearchRequest build2 = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setFilter(SearchRequest.Filter.newBuilder().setFromMe(true).build()).setSceneType(Scene.Type.SEARCH_CHATS).build();
        SearchRequest build3 = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setSceneType(Scene.Type.SEARCH_ONCALL).build();
        SearchRequest build4 = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setSceneType(Scene.Type.SEARCH_MESSAGES).build();
        SearchRequest build5 = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setSceneType(Scene.Type.SEARCH_DOC).build();
        SearchRequest build6 = SearchRequest.newBuilder().setQuery(this.query).setOffset(0).setCount(this.count).setSceneType(Scene.Type.SEARCH_BOX).build();
        HashMap requests = new HashMap();
        requests.put(Integer.valueOf(Scene.Type.SEARCH_CHATTERS.getNumber()), build);
        requests.put(Integer.valueOf(Scene.Type.SEARCH_CHATS.getNumber()), build2);
        requests.put(Integer.valueOf(Scene.Type.SEARCH_ONCALL.getNumber()), build3);
        requests.put(Integer.valueOf(Scene.Type.SEARCH_MESSAGES.getNumber()), build4);
        requests.put(Integer.valueOf(Scene.Type.SEARCH_DOC.getNumber()), build5);
        requests.put(Integer.valueOf(Scene.Type.SEARCH_BOX.getNumber()), build6);
        return requests;
    }
}
