/*
 * Loads the personal list from the network. It first reads pending offline document operations for
 * the logged-in user and current folder on an I/O thread. Then, on the main thread, it adds them
 * to the request and pulls the data. Events that skip loading get no loading or error display, and
 * with no connection it ends refreshing and returns without a request.
 */
package com.bytedance.ee.bear.list.personal;

import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.OfflineListRequest;
import com.bytedance.ee.bear.list.RequestInfo;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.OfflineOperateDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class PersonalListPresenter extends ListPresenter {

    public PersonalListPresenter(BaseFragment fragment, ListParser parser, RequestInfoCreator infoCreator, ListCache listCache) {
        super(fragment, parser, infoCreator, listCache);
    }

    @Override
    public void requestData(final int event, final RequestInfo requestInfo){
        // events 11 and 13 neither show the loading state nor report errors to the view
        final boolean needLoading = !(event == 11 || event == 13);
        if (needLoading && null != emptyStateSource) {
            emptyStateSource.showLoading();
        }
        // With no network the refresh is still finished, so the pull indicator stops, and no
        // request is made.
        if (!isNetworkConnected()) {
            if (needLoading && null != emptyStateSource) {
                emptyStateSource.showError(new IOException("No Network"));
            }
            finishRefreshing();
            return;
        }
        Log.d("PersonalListPresenter", "url = " + requestInfo.getFullUrl());
        Flowable.just(true)
                .observeOn(BearSchedulers.io())
                .map(ignore -> {
                    // The account lookup blocks, which is why this step runs on the I/O scheduler.
                    // With no logged-in account, the empty user id is used in the offline query.
                    account = accountService.findLoginUserBlocked();
                    String loginUserId = "";
                    if (account != null) {
                        Log.d("PersonalListPresenter", "account is null ");
                        loginUserId = account.userId;
                    }
                    List<OfflineOperateDoc> offlineCacheDoc = DatabaseManager.getInstance().queryOfflineOperateDocs(loginUserId, folderToken, 0);
                    Log.d("PersonalListPresenter", "PersonalListPresenter.load offline docs size=" + offlineCacheDoc.size() + " path=" + folderToken);
                    return offlineCacheDoc;
                })
                .observeOn(BearSchedulers.main())
                .map(offlineCacheDoc -> new OfflineListRequest(offlineCacheDoc, addOfflineParams(requestInfo, offlineCacheDoc)))
                .subscribe(wrapper -> pullData(wrapper, event, needLoading), new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Log.e("PersonalListPresenter", "accept: ", throwable);
                        // On any error refreshing ends, but the error view is shown only for
                        // events that showed loading.
                        finishRefreshing();
                        if (needLoading && null != emptyStateSource) {
                            emptyStateSource.showError(throwable);
                        }
                    }
                });
    }
}
