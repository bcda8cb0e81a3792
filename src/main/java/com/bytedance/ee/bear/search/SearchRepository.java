/*
 * Sits between the ViewModel and its data sources: search history goes to the DAO, and keyword
 * searches go to the network service. History writes are handed to the io scheduler and not
 * tracked, while history reads come straight from the DAO's LiveData. Every search reports into
 * one LiveData, and each new search disposes the previous request so that the older result cannot
 * arrive after the newer one.
 */
package com.bytedance.ee.bear.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchRepository {
    /**
     * Shared by every search. A null value means the input was cleared, while a SearchResult with
     * a null list comes from a failed request, a failed encoding or a failed parse.
     */
    private MutableLiveData<SearchResult> resultLiveData = new MutableLiveData<>();
    private Disposable disposable;
    SearchHistoryDao historyDao;
    private NetService netService;
    /**
     * Last headers handed over by the network interceptor; copied onto each successful result.
     */
    private Map<String, String> header = new HashMap<>();

    private SearchRepository(SearchHistoryDao searchHistoryDao, NetService service) {
        historyDao = searchHistoryDao;
        netService = service;
    }

    static SearchRepository create(SearchHistoryDao searchHistoryDao, NetService service) {
        return new SearchRepository(searchHistoryDao, service);
    }


    LiveData<List<SearchHistory>> getSearchHistoryList() {
        return historyDao.loadAll();
    }

    void saveSearchHistory(SearchHistory searchHistory) {
        // subscribeOn moves the insert onto the io scheduler, off the caller's thread. The
        // subscription is not kept, so it cannot be cancelled.
        Flowable.just(searchHistory)
                .subscribeOn(BearSchedulers.io())
                .subscribe(new Consumer<SearchHistory>() {
                               @Override
                               public void accept(SearchHistory history) throws Exception {
                                   historyDao.insert(history);
                               }
                           }
                );
    }

    void deleteSearchHistory(SearchHistory searchHistory) {
        Flowable.just(searchHistory)
                .subscribeOn(BearSchedulers.io())
                .subscribe(new Consumer<SearchHistory>() {
                               @Override
                               public void accept(SearchHistory history) throws Exception {
                                   historyDao.delete(history);
                               }
                           }
                );
    }

    LiveData<SearchResult> getSearchResultList() {
        return resultLiveData;
    }


    void search(String key, int offset, int limit, String types) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (TextUtils.isEmpty(key)) {
            // 清空输入框的时候，通知结果清空
            resultLiveData.postValue((SearchResult) null);
            return;
        }
        String path;
        try {
            // Only the key is URL-encoded. For example, key "a b", offset 10, limit 10 and types
            // "2,3,8" give /api/search/obj/?query=a+b&offset=10&count=10&obj_types=2,3,8.
            path = "/api/search/obj/?query=" + URLEncoder.encode(key, "utf-8") + "&offset=" + offset + "&count=" + limit + "&obj_types=" + types;
        } catch (UnsupportedEncodingException e) {
            Log.logError("SearchRepository", e);
            // Posts an empty result rather than null, so observers do not mistake the failure for
            // a cleared query.
            resultLiveData.postValue(new SearchResult());
            return;
        }
        disposable = netService.create(new SearchResultParser(), new NetService.HeaderInterceptor() {
            @Override
            public void intercept(Map<String, String> headers) {
                SearchRepository.this.header = headers;
            }
        })
                .request(new NetService.SimpleRequest<SearchResult>(path))
                .subscribe(new Consumer<SearchResult>() {
                       @Override
                       public void accept(@NonNull SearchResult result) throws Exception {
                           if (result != null) {
                               // Attaches whatever headers the interceptor last stored.
                               result.header = SearchRepository.this.header;
                           }
                           resultLiveData.setValue(result);
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request still emits an empty result, so observers get a
                                // value on failure too.
                                resultLiveData.setValue(new SearchResult());
                                Log.logError("SearchRepository", throwable);
                            }
                        }
                );
    }

    public static class ApiResponse<RequestType> {

    }


    /**
     * Ignores the incoming string and clears the whole history table through the repository's DAO,
     * on whatever thread accept is called.
     */
    static class ClearHistoryConsumer implements Consumer<String> {
        SearchRepository repository;

        @Override
        public void accept(String str) throws Exception {
            clearHistory(str);
        }

        public void clearHistory(String str) throws Exception {
            this.repository.historyDao.deleteAll();
        }
    }
}
