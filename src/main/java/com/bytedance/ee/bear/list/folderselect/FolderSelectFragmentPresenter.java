/*
 * Loads one folder's document list for the selection screen, first from a local cache and then
 * from the network, and pushes results to a UICallback and an empty-state source. startLoadData
 * runs the cache-then-network pass, onRefresh and onResume issue network reloads, and addFolder
 * creates a subfolder and then refreshes. Network results flow from loadData into updateList,
 * which updates the ListDataHolder, the UI and the cache. The empty-state source and the UI
 * callback are set after construction and must be in place before any load starts.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListInfo;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListDataHolder;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfo;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.UICallback;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the SwipeRefreshLayout listener, so pull-to-refresh calls onRefresh directly.
 */
public class FolderSelectFragmentPresenter extends BasePresenter<BaseFragment> implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "FolderSelectFragmentPresenter";

    private final NetService mNetService;
    private final ConnectionService mConnectionService;
    /**
     * Built from the parser passed in, so pulled responses arrive as DocumentListInfo.
     */
    private final NetService.Puller<DocumentListInfo> mPuller;
    private final ListDataService mListDataService;
    private final AnalyticService mAnalyticService;

    private EmptyStateSource mEmptyStateSource;
    private RequestInfoCreator mReqCreator;
    /**
     * Holds the folder token, filter, load state, has-more flag and current filtered documents
     * that every load path reads and updates.
     */
    private ListDataHolder mListHolder;
    /**
     * Stores documents keyed by folder token; it is read in firstLoadData and written back after
     * network loads.
     */
    private ListCache mListCache;

    private UICallback mUiCallback;

    public FolderSelectFragmentPresenter(BaseFragment owner, ListParser parser,
                                  RequestInfoCreator reqCreator, ListCache listCache) {
        super(owner);
        mAnalyticService = owner.getService(AnalyticService.class);
        mNetService = owner.getService(NetService.class);
        mConnectionService = owner.getService(ConnectionService.class);
        mListDataService = owner.getService(ListDataService.class);
        mPuller = mNetService.createPuller(parser);
        mReqCreator = reqCreator;
        mListHolder = new ListDataHolder();
        mListCache = listCache;
    }

    public void setEmptyStateSource(EmptyStateSource emptyStateSource) {
        mEmptyStateSource = emptyStateSource;
    }

    public void setUICallback(UICallback callback) {
        mUiCallback = callback;
    }

    public void setPath(String path) {
        mListHolder.setFolderToken(path);
    }

    public void setFilter(int filter) {
        mListHolder.setFilterType(filter);
    }

    /**
     * Retries only when the network is up and the holder marks the last load as failed; type 15
     * makes a repeated failure reach the UI again.
     */
    public void onResume() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (!mListHolder.isFailed()) {
            return;
        }
        mListHolder.advanceLoadState();
        HashMap<String, String> topParams = new HashMap<>();
        loadData(15, mReqCreator.createRequestInfo(topParams));
    }

    @SuppressLint("CheckResult")
    public void addFolder(final String destToken) {
        if (!isNetworkAvailable()) {
            Toast.showText(getOwner().getContext(), getOwner().getString(R.string.Doc_List_OperateFailedNoNet), 0);
            return;
        }

        new EnterNameDialog.Builder(getOwner().getActivity())
                .setTitle(getOwner().getString(R.string.Doc_Facade_CreateFolder))
                .setCancelButton(getOwner().getString(R.string.Doc_Facade_Cancel), null)
                .setConfirmButton(getOwner().getString(R.string.Doc_Facade_Confirm), new EnterNameDialog.OnDialogItemClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onItemClick(String text) {
                        mListDataService.createFolder(destToken, text)
                                .subscribe(
                                        (DocumentCreateInfo info) -> {
                                            onRefresh();
                                            getOwner().getService(ListDataService.class).notifyListAdd();
                                        },
                                        (Throwable e) -> {
                                            Toast.showText(getOwner().getContext(), getOwner().getString(R.string.Doc_Facade_CreateFailed), 0);
                                        }
                                );
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRefresh() {
        if (!isNetworkAvailable()) {
            clearListAnimation();
            return;
        }
        mListHolder.advanceLoadState();

        HashMap<String, String> topParams = new HashMap<>();
        loadData(15, mReqCreator.createRequestInfo(topParams));
    }

    /**
     * Handles network results. Null info shows the empty state and stops. Otherwise the has-more
     * flag goes to the holder, the documents are merged by type, and the filtered list goes to the
     * UI. Types above 11, such as 12 and 15 from network loads, are also written to the cache
     * under the current folder token.
     */
    public void updateList(DocumentListInfo info, int type) {
        if (info == null) {
            mEmptyStateSource.showEmpty();
            return;
        }
        mListHolder.setRefreshing(info.isHasMore());
        mListHolder.updateDocuments(info.getDocumentList(), type, getOwner());
        mUiCallback.updateList(mListHolder.getFilteredDocuments());

        if (type > 11) {
            mListCache.updateDocuments(mListHolder.getFilteredDocuments(), mListHolder.getFolderToken());
        }
        // A null filtered list counts as size 0 for showResult.
        int size = 0;
        if (mListHolder.getFilteredDocuments() != null) {
            size = mListHolder.getFilteredDocuments().size();
        }
        if (type == 11) {
            mEmptyStateSource.showResult(size);
        } else {
            mEmptyStateSource.showResult(size);
        }
    }

    /**
     * Handles cached documents; firstLoadData calls it with type 11, so that caller skips the
     * cache write-back below.
     */
    public void updateList(ArrayList info, int type) {
        if (info == null) {
            mEmptyStateSource.showEmpty();
        }
        mListHolder.updateDocuments(info, type, getOwner());
        mUiCallback.updateList(mListHolder.getFilteredDocuments());

        if (type > 11) {
            // A header document, when the holder has one, is appended after the filtered
            // documents, so the cached copy keeps it.
            if (mListHolder.getHeaderDocument() != null) {
                ArrayList<Document> documents = new ArrayList<>();
                documents.addAll(mListHolder.getFilteredDocuments());
                documents.add(mListHolder.getHeaderDocument());
                mListCache.updateDocuments(documents, mListHolder.getFolderToken());
            } else {
                mListCache.updateDocuments(mListHolder.getFilteredDocuments(), mListHolder.getFolderToken());
            }

        }

        int size = 0;
        if (mListHolder.getFilteredDocuments() != null) {
            size = mListHolder.getFilteredDocuments().size();
        }
        if (type == 11) {
            mEmptyStateSource.showResult(size);
        } else {
            mEmptyStateSource.showResult(size);
        }
    }

    /**
     * Only failures of the first network load (12) and of refresh or resume loads (15) reach the
     * UI; other types do not.
     */
    public void onLoadFailure(int errType) {
        if (errType == 15
                || errType == 12) {
            mUiCallback.onLoadFailure();
        }
    }

    /**
     * Without network it asks the UI to add a header and still continues. If the holder cannot
     * refresh, the UI is told the load failed and nothing is requested.
     */
    public void startLoadData() {
        if (!isNetworkAvailable()) {
            mUiCallback.addHeaderView();
        }
        if (!mListHolder.canRefresh()) {
            mUiCallback.onLoadFailure();
            return;
        }
        firstLoadData();
    }

    /**
     * Shows loading and queries the cache for the current folder token. Whether the cache returns
     * or fails, the network load runs next; a non-empty cached list is shown first with type 11.
     */
    private void firstLoadData() {
        mListHolder.advanceLoadState();

        mEmptyStateSource.showLoading();
        ArrayList<String> folderList = new ArrayList<>();
        folderList.add(mListHolder.getFolderToken());
        mListCache.queryByIds(folderList).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleCachedList((ArrayList<Document>) o);
                    }

                    public void handleCachedList(ArrayList<Document> documentList) throws Exception {
                        // A null or empty cached list is not shown, so the loading state stays
                        // until the network answers.
                        if (documentList != null && documentList.size() > 0) {
                            updateList(documentList, 11);
                        }
                        firstLoadFromNet();
                    }
                },
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleCacheError((Throwable) o);
                    }

                    // A cache error is ignored, and the network load still runs.
                    public void handleCacheError(Throwable e) throws Exception {
                        firstLoadFromNet();
                    }
                }
        );
    }

    /**
     * Type 12 makes a failure of this first network load reach the UI through onLoadFailure.
     */
    private void firstLoadFromNet() {
        HashMap<String, String> topParams = new HashMap<>();
        loadData(12, mReqCreator.createRequestInfo(topParams));
    }

    /**
     * Stops the pull-to-refresh spinner, then picks the footer state from the holder's refreshing
     * flag, which updateList set from the page's has-more value.
     */
    public void clearListAnimation() {
        mUiCallback.finishRefreshAnim();
        if (!mListHolder.isRefreshing()) {
            mUiCallback.finishNoMore();
        } else {
            mUiCallback.finishLoadMore();
        }
    }


    /**
     * Types 11 and 13 leave the empty view alone; any other type, e.g. 12 or 15, shows loading
     * before the request and the error view if it fails.
     */
    private void loadData(final int type, RequestInfo info) {
        final boolean isNeedUpdateEmptyView = type != 11
                && type != 13;
        if (isNeedUpdateEmptyView) {
            mEmptyStateSource.showLoading();
        }

        // Offline it returns before pulling, so no result callbacks and no animation clearing
        // happen on this path.
        if (!isNetworkAvailable()) {
            if (isNeedUpdateEmptyView) {
                mEmptyStateSource.showError(new IOException("No Network"));
            }
            return;
        }

        Log.d(TAG, "url = " + info.getFullUrl());
        final boolean isNeedUpdate = isNeedUpdateEmptyView;

        mPuller.pull(info).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((DocumentListInfo) o);
                    }

                    public void handleResult(DocumentListInfo info) throws Exception {
                        // The list is applied first, so the footer is chosen from this page's
                        // has-more flag; failure stops the spinner before the error is applied.
                        updateList(info, type);
                        clearListAnimation();
                    }
                },
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) throws Exception {
                        clearListAnimation();
                        if (isNeedUpdate) {
                            mEmptyStateSource.showError(e);
                        }
                        // Reported last, after the spinner has stopped and the error view is
                        // shown.
                        onLoadFailure(type);

                    }
                }
        );
    }

    /**
     * Every load and create path checks this before doing any work.
     */
    private boolean isNetworkAvailable() {
        return mConnectionService.getNetworkState().isAvailable();
    }

}
