/*
 * Builds the request for one page of permission candidates and publishes the response to a single
 * LiveData, or an empty result on failure. Starting a new fetch disposes any request still
 * pending, so an earlier, slower response is not delivered over a newer one. Each result is marked
 * as first page or not, and as recent when the keyword is empty.
 */
package com.bytedance.ee.bear.share.invite;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchUserRepository {
    MutableLiveData<SearchUserResult> getResultLiveData() {
        return resultLiveData;
    }

    private NetService.Puller<SearchUserResult> puller;
    private MutableLiveData<SearchUserResult> resultLiveData = new MutableLiveData<>();
    private Disposable pendingRequest;
    private NetService netService;
    private int documentType;

    public SearchUserRepository(NetService netService, Context context, int documentType) {
        this.netService = netService;
        puller = this.netService.createPuller(new SearchUserResultParser(context));
        this.documentType = documentType;
        Log.d("SearchUserRepository", "document type = " + this.documentType);
    }

    public void fetchPage(String keyword, int start, int count) {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        // Example: keyword "a b", start 10, count 10 gives
        // "/api/search/permission_candidates/?query=a+b&offset=10&count=10".
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("/api/search/permission_candidates/?")
                    .append("query=").append(URLEncoder.encode(keyword, "utf-8")).append("&")
                    .append("offset=").append(start).append("&")
                    .append("count=").append(count);
        } catch (UnsupportedEncodingException e) {
            Log.logError("SearchUserRepository", e);
            // postValue may be called from any thread; the fragment reads the empty result as an
            // empty page.
            resultLiveData.postValue(new SearchUserResult());
            return;
        }
        pendingRequest = puller.pull(new NetService.SimpleRequest<>(sb.toString()))
                .subscribe(new Consumer<SearchUserResult>() {
                    @Override
                    public void accept(SearchUserResult searchUserResult) throws Exception {
                        Log.d("SearchUserRepository", searchUserResult.toString());
                        // Only offset 0 counts as a refresh; any later page is an addition to the
                        // list.
                        searchUserResult.refresh = start == 0;
                        searchUserResult.isRecent = TextUtils.isEmpty(keyword);
                        // setValue, unlike postValue, must be called on the main thread.
                        resultLiveData.setValue(searchUserResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        resultLiveData.setValue(new SearchUserResult());
                        Log.logError("SearchUserRepository", throwable);
                    }
                });
    }
}
