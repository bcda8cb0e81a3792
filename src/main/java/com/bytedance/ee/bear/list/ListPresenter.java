/*
 * Drives a document list screen. It loads a folder's documents from a local cache and from the
 * network through a puller, filters them through ListDataHolder, and pushes the results to a
 * UICallback and an EmptyStateSource. Each load carries an int type that decides cache writes,
 * error display and failure callbacks. Type 10 is used for locally held data, 11 for the cached
 * preview, 12 for the first network page, 15 for a reload and 13 for the next page. Background
 * work runs on BearSchedulers' executor scheduler, and UI updates move back to the default
 * scheduler. A background-sync callback, an account callback and a network LiveData observer feed
 * changes in, so the host must call onStart/onStop and onDestroy to balance their registrations.
 */
package com.bytedance.ee.bear.list;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderAccountChangeCallback;
import com.bytedance.ee.bear.contract.BinderBackgroundSyncDocumentsCallback;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DeleteDocCallbackWrapper;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.empty.RequestPermissionView;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.OfflineOperateDoc;
import com.bytedance.ee.bear.list.personal.DocDragExecutor;
import com.bytedance.ee.bear.list.trash.TrashCache;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the refresh-layout listeners so pull-to-refresh, load-more and state changes can be
 * wired straight to this presenter. Retry from the empty view reruns the first load.
 */
@SuppressLint("CheckResult")
public class ListPresenter extends BasePresenter<BaseFragment>
        implements EmptyView.OnRetryListener, RequestPermissionView.OnRequestPermissionListener, OnLoadmoreListener, OnRefreshListener, OnStateChangedListener {

    /**
     * Created from the constructor's parser. requestData and pullData subscribe to its pull for
     * each page they fetch.
     */
    protected final NetService.Puller<DocumentListInfo> puller;
    protected final NetService netService;
    protected ListDataService listDataService;
    protected DocsDataService docsDataService;
    private ConnectionService connectionService;
    protected AccountService accountService;
    protected AccountService.Account account;
    protected String folderToken;
    /**
     * Holds the fetched and filtered documents plus the load-state and hasMore flags. Most
     * single-item edits mutate its filtered list in place.
     */
    protected ListDataHolder dataHolder;
    /**
     * Paging cursors copied from every successful response in updateList. loadMore sends each one
     * only when it is non-empty, so the initial empty strings mean the first next-page request
     * carries neither.
     */
    protected String checkId = "";
    protected String nextId = "";
    protected ListCache cache;
    protected UICallback uiCallback;
    protected EmptyStateSource emptyStateSource;
    private RenameExecutor renameExecutor;
    private DeleteExecutor deleteExecutor;
    private DocDragExecutor dragExecutor;
    private boolean reloadOnResume;
    private RequestInfoCreator requestInfoCreator;
    private ConnectionService.NetworkState networkState;
    private ConnectionStateObserver connectionObserver;
    private LiveData<ConnectionService.NetworkState> networkStateLiveData;
    private BinderAccountChangeCallback.Stub accountChangeCallback;
    /**
     * Latest background-sync state per document, written by backgroundSyncCallback and read by
     * applyBackgroundSyncState on worker threads. The copy-on-write list lets those reads iterate
     * a snapshot while the callback removes or adds entries.
     */
    private List<Document> documents = new CopyOnWriteArrayList<>();
    private boolean autoUpdate = true;
    /**
     * Receives sync-state changes for offline documents and moves the work to the executor
     * scheduler. There it records a Document built from the OfflineDoc and, if a visible entry
     * matches, redraws the list.
     */
    private BinderBackgroundSyncDocumentsCallback backgroundSyncCallback = new BinderBackgroundSyncDocumentsCallback.Stub() {
        @Override
        public void onChange(final OfflineDoc doc) {
            Flowable.just(true)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Document document = new Document();
                        document.setSyncState(doc.getSyncState());
                        document.setEditTime(String.valueOf(doc.getEdit_time()));
                        document.setFakeToken(doc.getFakeToken());
                        document.setName(doc.getName());
                        // A fake object token is stored as empty, so the recorded entry does not
                        // carry it as a real object token.
                        document.setObjToken(DocUtil.isFakeDocToken(doc.getObj_token()) ? "" : doc.getObj_token());
                        document.setToken(doc.getToken());
                        document.setType(2);
                        // Removing and then adding keeps one entry per document, as judged by
                        // Document.equals, holding the newest sync state.
                        documents.remove(document);
                        documents.add(document);
                        // Redraws only when a list is shown and at least one visible entry matched
                        // a recorded document. updateDocList reapplies the states and re-renders
                        // as type 10, which skips the cache write.
                        if(uiCallback!=null && uiCallback.hasListData() && dataHolder !=null && dataHolder.getFilteredDocuments()!=null && applyBackgroundSyncState(dataHolder.getFilteredDocuments())){
                            Log.logInfo("syncdocstate", "onChangeInUi: "+ document.toString());
                            updateDocList(dataHolder.getFilteredDocuments(), 10);
                        }
                    }
                });
        }
    };

    /**
     * Fetches all services from the owner first, because the puller, the executors and the
     * callbacks depend on them. The account and background-sync callbacks are registered here, and
     * onDestroy is the only place that unregisters them.
     */
    public ListPresenter(BaseFragment owner, ListParser parser, RequestInfoCreator requestInfoCreator,
                         ListCache cache, String folderToken) {
        super(owner);
        netService = owner.getService(NetService.class);
        listDataService = owner.getService(ListDataService.class);
        docsDataService = owner.getService(DocsDataService.class);
        connectionService = owner.getService(ConnectionService.class);
        accountService = owner.getService(AccountService.class);
        connectionObserver = new ConnectionStateObserver();
        puller = netService.createPuller(parser);
        this.folderToken = folderToken;
        this.requestInfoCreator = requestInfoCreator;
        // The folder token is stored in the holder as well. Every cache query, write and clear
        // reads it back from there.
        dataHolder = new ListDataHolder();
        dataHolder.setFolderToken(folderToken);
        this.cache = cache;
        renameExecutor = new RenameExecutor(netService);
        deleteExecutor = new DeleteExecutor(netService,listDataService);
        dragExecutor = new DocDragExecutor(netService);
        // Keeps only valid accounts. A null or invalid change is logged and the previous account
        // stays in place.
        accountChangeCallback = new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account change) {
                if (change != null && change.isValid()) {
                    account = change;
                } else {
                    Log.logInfo("ListPresenter", "ListPresenter onChanged: account is null");
                }
            }
        };
        accountService.registerChangeCallback(accountChangeCallback);
        // Only obtained here. Observation starts in onStart and stops in onStop, so the observer
        // follows the owner's visible lifetime.
        networkStateLiveData = connectionService.getNetworkStateLiveData();
        registerBackgroundSync();
    }

    public ListPresenter(BaseFragment owner, ListParser parser, RequestInfoCreator requestInfoCreator,
                         ListCache cache) {
        this(owner, parser, requestInfoCreator, cache, "");
    }

    public void setEmptyStateSource(EmptyStateSource emptyStateSource) {
        this.emptyStateSource = emptyStateSource;
    }

    public void setUICallback(UICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * When set, onStart reloads from the network after a failed load. loadFromNet clears it again,
     * so it triggers at most one reload per setting.
     */
    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    /**
     * Resets the list for a new user: shows the empty state, drops the holder's documents and
     * starts a refresh, which itself stops early when offline. It is skipped while no UI callback
     * is attached, because onRefresh calls into it.
     */
    public void onUserChanged() {
        if (autoUpdate && uiCallback != null) {
            Log.logInfo("ListPresenter", "change user, update ui");
            emptyStateSource.showEmpty();
            clearData();
            onRefresh(null);
        }
    }

    public void updateSharedDoc(ShareDocInfo info) {
        updateFolderDocItem(info);
    }

    public void renameDoc(String newName, String objToken, int srcType, RenameExecutor.RenameCallback callback) {
        renameExecutor.rename(objToken, newName, srcType, callback);
    }

    public void dragDoc(Document srcDoc, Document parentDoc, DocDragExecutor.DragCallback callback) {
        dragExecutor.execute(getOwner().getContext(), srcDoc, parentDoc, callback);
    }

    /**
     * Starts observing network changes. A reload happens only when the holder is in a failed state
     * and reloadOnResume is set; a healthy list is left as it is.
     */
    public void onStart() {
        networkStateLiveData.observe(getOwner(), connectionObserver);
        if (!dataHolder.isFailed()) {
            return;
        }
        if (reloadOnResume) {
            loadFromNet();
        }
    }

    public void onStop() {
        networkStateLiveData.removeObserver(connectionObserver);
    }

    public void onDestroy() {
        unregisterBackgroundSync();
        accountService.unregisterChangeCallback(accountChangeCallback);
    }

    /**
     * Pull-to-refresh entry, also called with null from onUserChanged and the network observer.
     * Offline, it only closes the refresh animation. Otherwise, unless the holder reports
     * finished, it advances the load state, resets the no-more footer and issues a type 15 reload.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.logInfo("ListPresenter", "onRefresh...");
        if (!isNetworkConnected()) {
            finishRefreshing();
            return;
        }
        if (!dataHolder.isFinished()) {
            dataHolder.advanceLoadState();
            uiCallback.resetNoMore();
            uiCallback.onRefresh();
            loadFromNet();
        }
    }

    /**
     * The holder's refreshing flag is set from the last response's hasMore in updateList. A false
     * flag therefore means there is no next page, and the footer is closed straight away.
     * Otherwise a type 13 request goes out with the stored cursors.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Log.logInfo("ListPresenter", "onLoadmore...");

        if (!dataHolder.isRefreshing()) {
            finishRefreshing();
            return;
        }
        if (!isNetworkConnected()) {
            finishRefreshing();
            return;
        }
        if (!dataHolder.isFinished()) {
            dataHolder.advanceLoadState();
            uiCallback.onLoadMore();
            loadMore();
        }
    }

    /**
     * Applies one network response of the given type. A null response clears the holder's
     * documents for that type and shows the empty state synchronously. Otherwise sync states are
     * merged on the executor; then, on the default scheduler, the cursors, hasMore flag and
     * documents are stored, the UI is refreshed and the response is cached.
     */
    public void updateList(final DocumentListInfo info, int type) {
        Log.logDebug("ListPresenter", "updateList DocumentListInfo");
        if (info == null) {
            emptyStateSource.showEmpty();
            Log.logInfo("ListPresenter", "updateList: info is null");
            finishRefreshing();
            dataHolder.setRefreshing(false);
            dataHolder.updateDocuments(null, type, getOwner());
            uiCallback.updateList(null);
            return;
        }

        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        applyBackgroundSyncState(info.getDocumentList());
                        return s;
                    }
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        checkId = info.getCheckId();
                        nextId = info.getNextId();
                        // The hasMore flag becomes the holder's refreshing flag. finishRefreshing
                        // and onLoadmore read it to choose between the load-more and no-more
                        // footers.
                        dataHolder.setRefreshing(info.isHasMore());
                        dataHolder.updateDocuments(info.getDocumentList(), type, getOwner());
                        Log.logInfo("ListPresenter", "updateList: type=" + type + " size=" + dataHolder.getFilteredDocuments().size());
                        uiCallback.updateList(dataHolder.getFilteredDocuments());
                        uiCallback.preloadDocs();
                        // Here the total comes from the server, whereas updateDocList computes it
                        // locally with countDocsWithState.
                        uiCallback.setTotalDocs(info.getTotal());
                        // Written after the UI update. saveListToCache decides by type whether to
                        // insert, update or skip.
                        saveListToCache(info, type);
                        int count = dataHolder.getFilteredDocuments() != null ? dataHolder.getFilteredDocuments().size() : 0;
                        emptyStateSource.showResult(count);
                        finishRefreshing();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", "updateList DocumentListInfo ", throwable);
                        emptyStateSource.showError(throwable);
                        finishRefreshing();
                    }
                });



    }

    /**
     * Types 10 and 11 come from the cache itself and are never written back. Types 12 and 15, the
     * first-page loads, use insertDocuments, while any other type above 11, such as 13 for a later
     * page, uses updateDocuments. Both are keyed by the holder's folder token.
     */
    protected void saveListToCache(DocumentListInfo info, int type) {
        if (type > 11) {
            if (type == 15
                    || type == 12) {
                cache.insertDocuments(info.getDocumentList(), dataHolder.getFolderToken());
            } else {
                cache.updateDocuments(info.getDocumentList(), dataHolder.getFolderToken());
            }
        }
    }

    /**
     * Shows a locally held list, such as the cache, background-sync changes or an offline refresh.
     * Unlike updateList, it leaves the cursors and the hasMore flag untouched and takes the total
     * from countDocsWithState. A null list only shows the empty state and does not close the
     * refresh footer.
     */
    protected void updateDocList(final ArrayList list, final int type) {
        if (list == null) {
            Log.logInfo("ListPresenter", "updateList: list is null");
            emptyStateSource.showEmpty();
            return;
        }
        Log.logInfo("ListPresenter", "updateList: size=" + list.size() + " type=" + type);
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        applyBackgroundSyncState(list);
                        return s;
                    }
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dataHolder.updateDocuments(list, type, getOwner());
                        uiCallback.updateList(dataHolder.getFilteredDocuments());
                        uiCallback.setTotalDocs(countDocsWithState(dataHolder.getFilteredDocuments()));
                        // The cache write happens only for types above 11, and the calls in this
                        // class pass 10 or 11, so they skip it. When a header document exists it
                        // is appended, so the cached copy keeps it alongside the filtered entries.
                        if (type > 11) {
                            if (dataHolder.getHeaderDocument() != null) {
                                ArrayList<Document> data = new ArrayList<>();
                                data.addAll(dataHolder.getFilteredDocuments());
                                data.add(dataHolder.getHeaderDocument());
                                cache.updateDocuments(data, dataHolder.getFolderToken());
                            } else {
                                cache.updateDocuments(dataHolder.getFilteredDocuments(), dataHolder.getFolderToken());
                            }
                        }
                        int count = 0;
                        if (dataHolder.getFilteredDocuments() != null) {
                            count = dataHolder.getFilteredDocuments().size();
                        }
                        // With no network and no entries, an IOException is shown as the error
                        // state instead of an empty result. Any non-empty list is shown as a
                        // result even while offline.
                        if (!isNetworkConnected() && count == 0) {
                            emptyStateSource.showError(new IOException("No Network"));
                        } else {
                            emptyStateSource.showResult(count);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logInfo("ListPresenter", "updateList ArrayList " + throwable);
                        emptyStateSource.showError(throwable);
                        finishRefreshing();
                    }
                });
    }

    /**
     * Copies the sync state of every recorded background-sync document onto the equal entries of
     * docList, in place. It returns true if anything matched; for example, one recorded document
     * equal to two list entries updates both and returns true. A null list returns false. The
     * nested loop costs the recorded count times the list size.
     */
    protected boolean applyBackgroundSyncState(ArrayList<Document> docList){
        boolean hasSyncDocs = false;
        if(docList!=null) {
            for (Document document : documents) {
                for (Document doc : docList) {
                    if (document.equals(doc)) {
                        doc.setSyncState(document.getSyncState());
                        hasSyncDocs = true;
                        Log.logDebug("syncdocstate", "ListPresenter.setBackgroundSyncState: document=" + doc.toString());
                    }
                }
            }
        }
        return hasSyncDocs;
    }

    /**
     * Forgets a document's recorded sync state, so later lists no longer get it applied. Null is
     * ignored.
     */
    public void removeDocument(Document document) {
        if (document == null) {
            return;
        }
        documents.remove(document);
    }

    private void registerBackgroundSync() {
        if (docsDataService != null) {
            docsDataService.registerBackgroundSyncDocumentsChangeCallback(backgroundSyncCallback);
        }
    }

    private void unregisterBackgroundSync() {
        if (docsDataService != null) {
            docsDataService.unRegisterBackgroundSyncDocumentsChangeCallback(backgroundSyncCallback);
        }
    }


    /**
     * Counts the entries whose type is not 0; for types [0, 2, 2] it returns 2. The list must be
     * non-null, because it is iterated directly.
     */
    public int countDocsWithState(@NonNull ArrayList<Document> list) {
        int count = 0;
        for (Document document : list) {
            if (document.getType() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Always stops the refresh animation, then closes the footer. It uses no-more when the
     * holder's refreshing flag (the last hasMore) is false, and otherwise a normal load-more
     * finish that leaves paging possible.
     */
    public void finishRefreshing() {
        uiCallback.finishRefreshAnim();
        if (!dataHolder.isRefreshing()) {
            uiCallback.finishNoMore();
        } else {
            uiCallback.finishLoadMore();
        }
    }

    /**
     * Only types 15 and 12, the first-page network loads, reach the UI failure callback. Other
     * types are only logged.
     */
    public void notifyLoadFailure(int type) {
        Log.logInfo("ListPresenter", "onLoadFailure");
        if (type == 15
                || type == 12) {
            uiCallback.onLoadFailure();
        }
    }

    /**
     * Shows the error state when an empty-state source is set, then lets notifyLoadFailure decide
     * by type whether the UI callback hears of it.
     */
    public void handleLoadError(int type, Throwable e) {
        Log.logInfo("ListPresenter", "onLoadFailure");
        if (emptyStateSource != null) {
            Log.logInfo("ListPresenter", "mEmptyStateSource.fail");
            emptyStateSource.showError(e);
        }
        notifyLoadFailure(type);
    }

    /**
     * Reloads the current folder from the cache and shows it as type 10. It returns early for a
     * TrashCache, so that list is not refreshed this way. Cache errors are only logged, leaving
     * the current list visible.
     */
    public void updateOfflineData() {
        if (cache instanceof TrashCache) {
            return;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(dataHolder.getFolderToken());
        Log.logInfo("ListPresenter", "ListPresenter.updateOfflineData: args=" + args.toString()+"args size="+args.size());
        cache.queryByIds(args)
                .subscribe(new Consumer<ArrayList<Document>>() {
                    @Override
                    public void accept(ArrayList<Document> documents) throws Exception {
                        Log.logInfo("ListPresenter", "updateOfflineData cache size: " + (documents == null ? 0 : documents.size()));
                        updateDocList(documents, 10);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", "updateOfflineData", throwable);
                    }
                });

    }

    /**
     * Like updateOfflineData, but it shows the loading state first and shows cache errors through
     * the empty-state source. The network observer calls it when the connection drops.
     */
    private void loadFromCache() {
        emptyStateSource.showLoading();
        ArrayList<String> args = new ArrayList<>();
        args.add(dataHolder.getFolderToken());
        cache.queryByIds(args)
                .subscribe(new Consumer<ArrayList<Document>>() {
                    @Override
                    public void accept(ArrayList<Document> data) throws Exception {
                        Log.logInfo("ListPresenter", "loadFromCache cache size: " + (data == null ? 0 : data.size()));
                        updateDocList(data, 10);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", "loadFromCache", throwable);
                        emptyStateSource.showError(throwable);
                    }
                });
    }

    /**
     * Entry point for the initial load. Offline, a header view is added before anything else. If
     * the holder refuses a refresh, the UI gets onLoadFailure and nothing loads; otherwise the
     * load state advances, cache-then-network loading begins and the account is fetched in the
     * background.
     */
    public void startLoadData() {

        Log.logInfo("ListPresenter", "startLoadData...");
        if (!isNetworkConnected()) {
            uiCallback.addHeaderView();
        }
        if (!dataHolder.canRefresh()) {
            uiCallback.onLoadFailure();
            return;
        }
        dataHolder.advanceLoadState();
        firstLoadData();
        loadAccount();
    }

    public void clearData() {
        if (dataHolder != null) {
            dataHolder.clearDocuments();
        }
    }

    /**
     * Looks up the logged-in user with a blocking call on the executor scheduler, and only when no
     * account is set yet. The account callback also writes this field, so a later valid change
     * replaces whatever was found here.
     */
    private void loadAccount() {
        Flowable.just(true)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (account == null) {
                            account = accountService.findLoginUserBlocked();
                            if (account == null) {
                                Log.logInfo("ListPresenter", "loadData: account is null");
                            }
                        }
                    }
                });

    }

    /**
     * Shows the cached entries for the folder as type 11 if any exist, then always follows with a
     * type 12 network load, even after a cache error. An empty cache result leaves the loading
     * state up until the network answers.
     */
    protected void firstLoadData() {
        emptyStateSource.showLoading();
        ArrayList<String> args = new ArrayList<>();
        args.add(dataHolder.getFolderToken());
        cache.queryByIds(args)
                .subscribe(new Consumer<ArrayList<Document>>() {
                    @Override
                    public void accept(ArrayList<Document> data) throws Exception {
                        Log.logInfo("ListPresenter", "firstLoadData cache size: "
                                + (data == null ? 0 : data.size()));
                        if (data != null && data.size() > 0) {
                            updateDocList(data, 11);
                        }
                        firstLoadFromNet();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", "firstLoadData", throwable);
                        firstLoadFromNet();
                    }
                });
    }

    /**
     * Requests the first 30 entries with need_total=1, so the response carries the total that
     * updateList passes to setTotalDocs. Without a RequestInfoCreator nothing is sent.
     */
    protected void firstLoadFromNet() {
        Log.logInfo("ListPresenter", "firstLoadFromNet...");
        HashMap<String, String> params = new HashMap<>();
        params.put("need_total", String.valueOf("1"));
        params.put("length", String.valueOf(30));
        if (requestInfoCreator != null) {
            requestData(12, requestInfoCreator.createRequestInfo(params));
        }
    }

    /**
     * Uses the same parameters as the first load but is typed 15, which makes saveListToCache
     * insert and lets failures reach onLoadFailure. It also clears reloadOnResume, so onStart does
     * not repeat the reload.
     */
    public void loadFromNet() {
        reloadOnResume = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("need_total", String.valueOf("1"));
        params.put("length", String.valueOf(30));
        if (requestInfoCreator != null) {
            requestData(15, requestInfoCreator.createRequestInfo(params));
        }
    }

    /**
     * Requests the next 30 entries as type 13 without need_total. It passes the stored check_id
     * and next_id only when they are non-empty.
     */
    public void loadMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("length", String.valueOf(30));
        if (!TextUtils.isEmpty(checkId)) {
            params.put("check_id", String.valueOf(checkId));
        }
        if (!TextUtils.isEmpty(nextId)) {
            params.put("next_id", String.valueOf(nextId));
        }
        if (requestInfoCreator != null) {
            requestData(13, requestInfoCreator.createRequestInfo(params));
        }
    }

    /**
     * Runs one network request of the given type and routes the result to updateList. Types 11 and
     * 13 are quiet: they show no loading state up front, and a failed response leaves the existing
     * list without an error view.
     */
    public void requestData(int type, final RequestInfo requestInfo) {
        boolean showErrorView = false;

        // list types 11 and 13 fail quietly without the error view
        if (type == 11
                || type == 13) {
            showErrorView = false;
        } else {
            showErrorView = true;
        }
        if (showErrorView && emptyStateSource != null) {
            emptyStateSource.showLoading();
        }
        // In the offline path, handleLoadError shows the error and calls onLoadFailure for types
        // 12 and 15. The extra call below covers every other type, so each type gets exactly one
        // onLoadFailure.
        if (!isNetworkConnected()) {
            handleLoadError(type, new IOException("No Network"));
            if (type != 15 && type != 12) {
                uiCallback.onLoadFailure();
            }
            finishRefreshing();
            return;
        }
        Log.logInfo("ListPresenter", "url = " + requestInfo.getFullUrl());
        final boolean show = showErrorView;
        puller.pull(requestInfo)
                .subscribe(new Consumer<DocumentListInfo>() {
                    @Override
                    public void accept(DocumentListInfo documentListInfo) throws Exception {
                        Log.logInfo("ListPresenter", "url = " + requestInfo.getFullUrl());
                        updateList(documentListInfo, type);
                    }
                }, new Consumer<Throwable>() {
                    // Non-quiet types show the error and may notify the UI. Quiet types go through
                    // notifyLoadFailure, which ignores 11 and 13, so for them only the footer is
                    // closed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", throwable);
                        if (show) {
                            Log.logInfo("ListPresenter", "loadData show load error view");
                            handleLoadError(type, throwable);
                            finishRefreshing();
                        } else {
                            notifyLoadFailure(type);
                            finishRefreshing();
                        }
                    }
                });
    }

    /**
     * Reads the service's current state on every call, not the value last seen by
     * ConnectionStateObserver.
     */
    protected boolean isNetworkConnected() {
        return connectionService.getNetworkState().isConnected();
    }

    /**
     * Removes the entry from the holder's filtered list in place, then clears its offline copy,
     * its cache row by token and its document data by object token. It then refreshes the empty
     * state, the total and the list. A null list makes this a no-op.
     */
    protected void deleteDocument(Document doc) {
        ArrayList<Document> data = dataHolder.getFilteredDocuments();
        if (data == null) {
            return;
        }
        data.remove(doc);
        deleteOfflineDoc(doc);
        cache.delete(doc.getToken());
        if (docsDataService != null) {
            docsDataService.delDocs(doc.getObjToken());
        }
        emptyStateSource.showResult(data.size());
        uiCallback.setTotalDocs(countDocsWithState(data));
        uiCallback.updateList(data);
    }

    /**
     * Works like deleteDocument but by position. An index at or past the end is ignored.
     */
    protected void deleteDocumentAt(int index) {
        ArrayList<Document> data = dataHolder.getFilteredDocuments();
        if (data == null || data.size() <= index) {
            return;
        }
        Document doc = data.remove(index);
        deleteOfflineDoc(doc);
        cache.delete(doc.getToken());
        if (docsDataService != null) {
            docsDataService.delDocs(doc.getObjToken());
        }
        emptyStateSource.showResult(data.size());
        uiCallback.setTotalDocs(countDocsWithState(data));
        uiCallback.updateList(data);
    }

    /**
     * Copies the shared space id onto the first type 0 entry whose token matches, then redraws on
     * the default scheduler. Nothing is redrawn when no entry matches or the list is empty.
     */
    private void updateFolderDocItem(final ShareDocInfo info) {
        final ArrayList<Document> list = dataHolder.getFilteredDocuments();
        if (list == null || list.size() == 0) {
            Log.logInfo("ListPresenter", "updateFolderDocItem list is null");
            return;
        }
        boolean updateComplete = false;
        for (Document document : list) {
            if (document.getType() == 0 && TextUtils.equals(document.getToken(), info.getToken())) {
                document.setSpaceId(info.getSpaceId());
                updateComplete = true;
                break;
            }
        }
        if (updateComplete) {
            Flowable.just("")
                    .observeOn(BearSchedulers.getDefaultScheduler())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log.logDebug("ListPresenter", "update folder item success");
                            uiCallback.updateList(list);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.logDebug("ListPresenter", "update folder item success", throwable);
                        }
                    });
        }


    }

    /**
     * Only entries with a fake token have an offline copy to delete here. The success value and
     * any error are discarded.
     */
    protected void deleteOfflineDoc(Document doc) {
        if (doc == null) {
            return;
        }
        if (listDataService != null && !TextUtils.isEmpty(doc.getFakeToken())) {
            listDataService.deleteOfflineDoc(doc.getFakeToken())
                    .observeOn(BearSchedulers.getDefaultScheduler())
                    .subscribe(success -> {

                    }, error -> {
                    });
        }
    }

    /**
     * Network path for lists with pending offline operations. On the legacy context scheduler it
     * writes server tokens back to the offline records, merges the pending documents into the
     * response and sorts it, then hands the result to updateList. On failure the error view
     * appears only when showErrorView is set and a source exists.
     */
    protected void pullData(final OfflineListRequest request, final int type,
                            final boolean showErrorView) {
        Log.logInfo("ListPresenter", "pullData");
        puller.pull(request.getRequestInfo())
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .map(documentListInfo -> {
                    List<OfflineOperateDoc> offlineDocs = request.getDocs();
                    syncOfflineData(documentListInfo, offlineDocs);
                    mergeOfflineData(documentListInfo, offlineDocs, type);
                    //按照时间排序
                    sortList(documentListInfo.getDocumentList());
                    return documentListInfo;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(documentListInfo -> {
                    updateList(documentListInfo, type);
                }, error -> {
                    Log.logError("ListPresenter", error);
                    if (showErrorView && emptyStateSource != null) {
                        Log.logInfo("ListPresenter", "pullData show load error view");
                        emptyStateSource.showError(error);
                    }
                    notifyLoadFailure(type);
                    finishRefreshing();
                });
    }

    /**
     * Adds the fake tokens of the pending docs as a JSON array under fake_tokens; for example,
     * tokens a and b give ["a","b"]. The params map is copied before the put, then set on the same
     * RequestInfo, which is returned. A null or empty list returns the request unchanged.
     */
    @SuppressWarnings("unchecked")
    protected RequestInfo addOfflineParams(RequestInfo requestInfo, List<OfflineOperateDoc> list) {
        if (list == null || list.size() == 0) {
            Log.logInfo("ListPresenter", "addRequestParam: list is null ");
            return requestInfo;
        }
        HashMap<String, String> params = new HashMap<>(requestInfo.getParams());
        List<String> fakeTokens = new ArrayList<>();
        for (OfflineOperateDoc doc : list) {
            fakeTokens.add(doc.getFakeToken());
        }
        Log.logInfo("ListPresenter", "addRequestParam: faketoken list= "
                + fakeTokens.toString());
        params.put("fake_tokens", toJson(fakeTokens));
        requestInfo.setParams(params);
        return requestInfo;
    }

    /**
     * A null list is serialised as an empty array, so the parameter always holds an array string.
     */
    @Nullable
    private String toJson(@Nullable List<String> list) {
        if(list == null){
            list = new ArrayList<>();
        }
        return JSON.toJSONString(list);
    }

    /**
     * Sorts in place. Entries without an edit time go last, and among the rest, type 0 entries
     * come before other types. Remaining ties are ordered by comparing edit-time strings, highest
     * first, so "1700" comes before "1600". Lists of zero or one entry are left as they are.
     */
    private void sortList(List<Document> documentList) {
        if (documentList == null || documentList.size() <= 1) {
            Log.logInfo("ListPresenter", "reSortList: do not re-sort ");
            return;
        }

        Collections.sort(documentList, (o1, o2) -> {
            if (TextUtils.isEmpty(o1.getEditTime())) {
                return TextUtils.isEmpty(o2.getEditTime()) ? 0 : 1;
            }
            if (TextUtils.isEmpty(o2.getEditTime())) {
                return -1;
            }
            if (o1.getType() != o2.getType() && o1.getType() == 0) {
                return -1;
            }
            if (o1.getType() != o2.getType() && o2.getType() == 0) {
                return 1;
            }
            return o2.getEditTime().compareTo(o1.getEditTime());
        });
    }

    /**
     * For each pending operation whose fake token maps to a server document with a non-empty
     * token, copies the server token and object token onto it and updates the recent-doc record.
     * All pending records are then written back, matched or not. It skips everything when either
     * input is null or the response's fake-token map is empty.
     */
    private void syncOfflineData(DocumentListInfo documentListInfo, List<OfflineOperateDoc> offlineDocs) {
        if (documentListInfo == null || offlineDocs == null) {
            Log.logInfo("ListPresenter", "syncOfflineData: documentListInfo or offlineDocs is null ");
            return;
        }
        HashMap<String, Document> docMap = documentListInfo.getFakeTokenMap();
        if (docMap == null || docMap.size() <= 0) {
            Log.logInfo("ListPresenter", "syncOfflineData: fakeTokenMap is null ");
            return;
        }

        for (OfflineOperateDoc doc : offlineDocs) {
            Document serverDoc = docMap.get(doc.getFakeToken());
            if (serverDoc != null && !TextUtils.isEmpty(serverDoc.getToken())) {
                doc.setObjToken(serverDoc.getObjToken());
                doc.setToken(serverDoc.getToken());
                DatabaseManager.getInstance().updateRecentDocFields(doc.getFakeToken(), doc.getObjToken());
                Log.logInfo("ListPresenter", "syncOfflineData: has unStatus doc= " + doc.toString());
            }
        }
        DatabaseManager.getInstance().updateOfflineOperateDocs(offlineDocs);

    }

    /**
     * Builds a Document from each pending operation and looks it up in the response with
     * Document.equals. A match only takes the pending name and fake token. An unmatched document
     * is appended, except for type 13 responses. Sync state is 1 for offline-created docs and 0
     * otherwise.
     */
    private void mergeOfflineData(DocumentListInfo documentListInfo, List<OfflineOperateDoc> offlineDocs, int type) {
        if (documentListInfo == null || offlineDocs == null) {
            Log.logInfo("ListPresenter", "mergeOfflineDataToList: documentListInfo or offlineDocs is null ");
            return;
        }
        ArrayList<Document> list = documentListInfo.getDocumentList();
        if (list == null) {
            Log.logInfo("ListPresenter", "mergeOfflineDataToList: list is null ");
            return;
        }
        for (OfflineOperateDoc op : offlineDocs) {
            Document doc = new Document();
            doc.setCreateTime(op.getEditTime());
            doc.setCreateUid(op.getCreateUid());
            doc.setCnName(op.getCreatorCnName());
            doc.setEnName(op.getCreatorEnName());
            doc.setPath(op.getFilepath());
            doc.setEditTime(op.getEditTime());
            doc.setName(op.getName());
            doc.setObjToken(op.getObjToken());
            doc.setFakeToken(op.getFakeToken());
            doc.setToken(op.getToken());
            // Integer.parseInt throws on a non-numeric type string, which fails the whole pull
            // into its error handler.
            doc.setType(Integer.parseInt(op.getType()));
            doc.setOfflineCreate(op.isOfflineCreate());
            doc.setSyncState(op.isOfflineCreate() ? 1 : 0);
            int pos = list.indexOf(doc);
            //已有FREE-STATE状态的离线文档
            if (pos > -1) {
                Log.logInfo("ListPresenter", "mergeOfflineDataToList: has FREE-STATE docs");
                Document target = list.get(pos);
                if (target != null) {
                    target.setName(doc.getName());
                    target.setFakeToken(doc.getFakeToken());
                    Log.logInfo("ListPresenter", "mergeOfflineDataToList: merge item= " + target.toString());
                }
            } else {
                if (type != 13) {
                    Log.logInfo("ListPresenter", "mergeOfflineDataToList: add item= " + doc.toString());
                    list.add(doc);
                }
            }
        }
    }

    /**
     * Forwards refresh-layout state changes unchanged to the UI callback.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        uiCallback.onStateChange(refreshLayout, oldState, newState);
    }

    @Override
    public void onRequestPermission(String permission) {

    }

    /**
     * Retry from the empty view. It works like startLoadData but without the canRefresh check and
     * without loading the account.
     */
    @Override
    public void onRetry() {
        if (!isNetworkConnected()) {
            uiCallback.addHeaderView();
        }
        dataHolder.advanceLoadState();
        firstLoadData();
    }

    public void removeDocsByToken(List<String> tokens) {
        deleteDocsByToken(tokens);
    }

    /**
     * Drops the stored doc status for the object token first. It then removes the entry by token
     * when a token is given, and otherwise by object token.
     */
    public void deleteDocByIds(String token, String objToken) {
        DatabaseManager.getInstance().deleteDocStatus(objToken, 0);
        if (!TextUtils.isEmpty(token)) {
            List<String> list = new ArrayList<>();
            list.add(token);
            deleteDocsByToken(list);
        } else {
            deleteDocByObjToken(objToken);
        }
    }

    /**
     * Deletes only the first entry with a matching object token. Breaking right after
     * deleteDocument is needed, because that call removes from the list being iterated.
     */
    private void deleteDocByObjToken(String objToken){
        Log.logDebug("ListPresenter", "deleteDocByObjToken: objToken = " + objToken);
        ArrayList<Document> list = dataHolder.getFilteredDocuments();
        outer:
        for (Document document : list) {
            if(TextUtils.equals(document.getObjToken(), objToken)) {
                deleteDocument(document);
                break outer;
            }

        }
    }

    /**
     * For each token, removes at most one entry. A type 0 entry with a space id matches on its
     * link token; any other entry matches on its token. The break after each delete keeps the loop
     * off the list it just changed.
     */
    private void deleteDocsByToken(List<String> tokens) {
        Log.logDebug("ListPresenter", "deleteDocByToken: tokens = " + tokens.toString());
        for (String token : tokens) {
            for (Document document : dataHolder.getFilteredDocuments()) {
                if (document.getType() == 0 && !TextUtils.isEmpty(document.getSpaceId()) && TextUtils.equals(document.getLinkToken(), token)) {
                    deleteDocument(document);
                    break;
                } else if (TextUtils.equals(document.getToken(), token)) {
                    deleteDocument(document);
                    break;
                }
            }
        }
    }

    /**
     * A doc with a fake token but no server token goes to delOfflineDoc. Otherwise the link token,
     * when present, replaces the token, and isOnlyMe picks removeDoc over deleteDoc. The callback
     * toggles the loading dialog and reports the outcome with the original position to
     * onDocDelete; the list itself is not changed here.
     */
    public void deleteDocWithCallback(final Document doc, final int position, final boolean isOnlyMe) {
        final String fakeToken = doc.getFakeToken();
        final String linkToken = doc.getLinkToken();
        String token = doc.getToken();
        final String objToken = doc.getObjToken();
        DeleteDocCallbackWrapper callback = new DeleteDocCallbackWrapper(new ListDataService.IDeleteDocCallback() {

            @Override
            public void onPreExecute() {
                Log.logDebug("ListPresenter", "deleteDoc()....onPreExecute");
                uiCallback.dialogLoading(true);
            }


            // The offline path only hides the dialog; onDocDelete is not called for it.
            @Override
            public void onOfflinePostExecute(boolean success) {
                Log.logInfo("ListPresenter", "deleteDoc()....onOfflinePostExecute()... success = " + success);
                uiCallback.dialogLoading(false);
            }


            @Override
            public void onPostExecuteSuccess() {
                Log.logInfo("ListPresenter--jdoe", "deleteDoc()....onPostExecuteSuccess()... ");
                uiCallback.dialogLoading(false);
                uiCallback.onDocDelete(doc, position, true);
            }

            @Override
            public void onPostExecuteFail() {
                Log.logInfo("ListPresenter", "deleteDoc()....onPostExecuteFail()...");
                uiCallback.dialogLoading(false);
                uiCallback.onDocDelete(doc, position, false);
            }
        });

        if (!TextUtils.isEmpty(fakeToken) && TextUtils.isEmpty(token)) {
            listDataService.delOfflineDoc(fakeToken, callback);
        } else {
            token = TextUtils.isEmpty(linkToken) ? token : linkToken;
            if (isOnlyMe) {
                listDataService.removeDoc(token, objToken, callback);
            } else {
                listDataService.deleteDoc(token, objToken, callback);
            }
        }
    }

    /**
     * Marks the first matching entry as pinned and redraws. A type 0 entry matches on its token,
     * and any entry matches on its object token. With no match there is no redraw.
     */
    public void pinDoc(String token) {
        ArrayList<Document> list = dataHolder.getFilteredDocuments();
        outer:
        for (Document document : list) {
            if (document.getType() == 0 && TextUtils.equals(document.getToken(), token)) {
                pinDocLocally(document);
                break outer;
            } else if (TextUtils.equals(document.getObjToken(), token)) {
                pinDocLocally(document);
                break outer;
            }
        }
    }

    private void pinDocLocally(Document doc) {
        Log.logInfo("ListPresenter", "pinDoc: update list");
        doc.setPinned(true);
        uiCallback.updateList(dataHolder.getFilteredDocuments());
    }

    /**
     * Mirror of pinDoc that clears the pinned flag, using the same matching rules.
     */
    public void unpinDoc(String token) {
        ArrayList<Document> list = dataHolder.getFilteredDocuments();
        outer:
        for (Document document : list) {
            if (document.getType() == 0 && TextUtils.equals(document.getToken(), token)) {
                unpinDocLocally(document);
                break outer;
            } else if (TextUtils.equals(document.getObjToken(), token)) {
                unpinDocLocally(document);
                break outer;
            }
        }
    }

    private void unpinDocLocally(Document doc) {
        Log.logInfo("ListPresenter", "unpinDoc: update list");
        doc.setPinned(false);
        uiCallback.updateList(dataHolder.getFilteredDocuments());
    }

    /**
     * Mirror of pinDoc that sets the starred flag, using the same first-match rules.
     */
    public void starDoc(String token) {
        ArrayList<Document> list = dataHolder.getFilteredDocuments();
        outer:
        for (Document document : list) {
            if (document.getType() == 0 && TextUtils.equals(document.getToken(), token)) {
                starDocLocally(document);
                break outer;
            } else if (TextUtils.equals(document.getObjToken(), token)) {
                starDocLocally(document);
                break outer;
            }
        }
    }

    private void starDocLocally(Document doc) {
        Log.logInfo("ListPresenter", "starDoc: update list");
        doc.setStarred(true);
        uiCallback.updateList(dataHolder.getFilteredDocuments());
    }

    /**
     * Mirror of starDoc that clears the starred flag.
     */
    public void unstarDoc(String token) {
        ArrayList<Document> list = dataHolder.getFilteredDocuments();
        outer:
        for (Document document : list) {
            if (document.getType() == 0 && TextUtils.equals(document.getToken(), token)) {
                unstarDocLocally(document);
                break outer;
            } else if (TextUtils.equals(document.getObjToken(), token)) {
                unstarDocLocally(document);
                break outer;
            }
        }
    }

    private void unstarDocLocally(Document doc) {
        Log.logInfo("ListPresenter", "unstarDoc: update list");
        doc.setStarred(false);
        uiCallback.updateList(dataHolder.getFilteredDocuments());
    }

    /**
     * Clears the cache rows for the holder's folder token only.
     */
    public void removeFromCache() {
        cache.clearCache(dataHolder.getFolderToken());
    }

    /**
     * Renames every entry with the given object token, not just the first, on the executor
     * scheduler, then redraws on the default scheduler if any entry matched. An empty object token
     * is ignored.
     */
    public void updateDocTitle(String objToken, String newTitle) {
        if (TextUtils.isEmpty(objToken)) {
            return;
        }
        Flowable.just(objToken)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        if (dataHolder == null) {
                            return false;
                        }
                        boolean updateComplete = false;

                        List<Document> list = dataHolder.getFilteredDocuments();
                        if (list != null) {
                            for (Document document : list) {
                                if (TextUtils.equals(document.getObjToken(), objToken)) {
                                    document.setName(newTitle);
                                    updateComplete = true;
                                }
                            }
                        }
                        return updateComplete;
                    }
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean updateComplete) throws Exception {
                        if (updateComplete && uiCallback != null) {
                            uiCallback.updateList(dataHolder.getFilteredDocuments());
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("ListPresenter", throwable);
                    }
                });
    }

    /**
     * The first value only records the state. networkState survives onStop, so only the very first
     * value after construction is skipped. After that, regaining a connection refreshes only when
     * the list is empty, and losing it runs loadFromNet followed by loadFromCache.
     */
    class ConnectionStateObserver implements Observer<ConnectionService.NetworkState> {

        private ConnectionStateObserver() {}

        @Override
        public void onChanged(@Nullable ConnectionService.NetworkState newNetworkState) {
            Log.logInfo("ListPresenter", "onChanged: state = " + newNetworkState);
            if (networkState == null) {
                networkState = newNetworkState;
                return;
            }
            networkState = newNetworkState;
            if (networkState == null) {
                return;
            }
            if (networkState.isConnected()) {
                if (dataHolder.isEmpty() || dataHolder.getFilteredDocuments() == null
                        || dataHolder.getFilteredDocuments().size() == 0) {
                    ListPresenter.this.onRefresh(null);
                }
            } else {
                // loadFromNet goes through requestData, which takes its offline branch when the
                // service also reports no connection. loadFromCache then shows the cached entries
                // as type 10.
                loadFromNet();
                loadFromCache();
            }
        }
    }
}
