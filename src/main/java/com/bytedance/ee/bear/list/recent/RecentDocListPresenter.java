/*
 * Builds the recent list by merging records stored on the device with the server's page.
 * updateList runs an RxJava chain in stages. It reads the database on the secondary scheduler
 * (only for update types 12 and 15) and converts the records to Document objects. It then appends
 * server documents not already present on the executor scheduler. Finally it publishes to
 * dataHolder and the UI on the default scheduler, reporting the server total plus the local-only
 * count. recentCount is shared across these stages and threads. deleteDocByIds removes a token's
 * database rows, then drops matching entries from the displayed list.
 */
package com.bytedance.ee.bear.list.recent;

import android.text.TextUtils;

import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListInfo;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.RecentDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentDocListPresenter extends ListPresenter {

    private static final String TAG = "RecentDocListPresenter";

    /**
     * Count of local documents that are not also in the server page. It is written in the map
     * stages and read when the total is reported.
     */
    private int recentCount;

    /**
     * The folderToken argument is not kept. updateList starts from the inherited folderToken
     * field, whose value the first map ignores.
     */
    public RecentDocListPresenter(BaseFragment owner, ListParser parser, RequestInfoCreator requestInfoCreator, ListCache cache, String folderToken) {
        super(owner, parser, requestInfoCreator, cache);
    }

    @Override
    public void updateList(final DocumentListInfo info, final int type) {
        Log.d(TAG, "updateList DocumentListInfo");
        Flowable.just(folderToken).observeOn(BearSchedulers.getSecondaryScheduler()).map(new Function<String, List<RecentDoc>>() {
            @Override
            public List<RecentDoc> apply(String s) throws Exception {
                List<RecentDoc> docs = new ArrayList<>();
                // locally stored recent docs are only read for these update types
                if (type == 12 || type == 15) {
                    docs = DatabaseManager.getInstance().queryUserRecentDocs(new UserInfoAccessor(accountService).getUserId());
                }
                return docs;
            }
        }).map(new Function<List<RecentDoc>, List<Document>>() {
            @Override
            public List<Document> apply(List<RecentDoc> rLst) throws Exception {
                // Counts every stored record for now. The merge below replaces it with the number
                // of converted local documents that are not in the server page.
                recentCount = rLst.size();
                ArrayList<Document> dLst = new ArrayList<Document>();
                // If a record throws NumberFormatException, conversion stops there: records
                // already converted are kept and the rest are dropped.
                try {
                    for (int i = 0; i < rLst.size(); i++) {
                        RecentDoc rd = rLst.get(i);
                        if (rd == null) {
                            continue;
                        }
                        Document doc = new Document();
                        doc.setName(rd.getName());
                        doc.setType(Integer.valueOf(rd.getType()));
                        doc.setCreateUid(rd.getCreateUid());
                        doc.setCnName(rd.getCreatorCnName());
                        doc.setEnName(rd.getCreatorEnName());
                        doc.setEditUid(rd.getEditUid());
                        doc.setEditTime(rd.getEditTime());
                        doc.setObjToken(rd.getObjToken());
                        doc.setUrl(rd.getUrl());
                        doc.setPath(rd.getFilePath());
                        doc.setFakeToken(rd.getFakeToken());
                        doc.setHasDataCached(rd.isCacheReady());
                        doc.setExternal(rd.isExternal() == true);
                        doc.setPinned(rd.isPinned() == true);
                        doc.setStarred(rd.isStarred() == true);
                        doc.setOpenTime(rd.getOpenTime());
                        // Offline-created records get sync state 1, and all others get 0.
                        if (rd.isOfflineCreate()) {
                            doc.setSyncState(1);
                        } else {
                            doc.setSyncState(0);
                        }
                        dLst.add(doc);
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, e);
                }
                return dLst;
            }
        }).observeOn(BearSchedulers.getExecutorServiceScheduler()).map(new Function<List<Document>, List<Document>>() {
            @Override
            public List<Document> apply(List<Document> recentDocs) throws Exception {
                // Local documents stay first, and server documents are appended unless
                // Document.equals finds them already present. recentCount starts at localCount and
                // drops by one for each server document matching one of the first localCount
                // entries. Example: local A, B, C and server B, D give A, B, C, D. B sits at index
                // 1, below 3, so recentCount becomes 2. A server page D, D finds its second D at
                // index 3, so no decrement happens.
                int localCount = recentDocs.size();
                recentCount = localCount;
                if (info != null) {
                    ArrayList<Document> ar = info.getDocumentList();
                    // Applied to the server documents before merging. Local documents do not pass
                    // through this call.
                    applyBackgroundSyncState(ar);
                    for (int i = 0; i < ar.size(); i++) {
                        Document doc = ar.get(i);
                        if (!recentDocs.contains(doc)) {
                            recentDocs.add(doc);
                        } else if (recentDocs.indexOf(doc) < localCount) {
                            recentCount--;
                        }
                    }
                }
                return recentDocs;
            }
        }).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer<List<Document>>() {
            @Override
            public void accept(List<Document> documents) throws Exception {
                // With no server info and no local documents, the view shows the empty state and
                // has-more is cleared. This path returns before the total is set or the cache is
                // saved.
                if (info == null && documents.size() == 0) {
                    emptyStateSource.showEmpty();
                    Log.i(TAG, "updateList: info is null");
                    finishRefreshing();
                    dataHolder.setHasMore(false);
                    dataHolder.updateDocuments(null, type, (BaseFragment) getOwner());
                    uiCallback.updateList(null);
                    return;
                }

                // When info is null but local documents exist, has-more and the paging ids keep
                // their previous values.
                if (info != null) {
                    dataHolder.setHasMore(info.isHasMore());
                    checkId = info.getCheckId();
                    nextId = info.getNextId();
                }

                dataHolder.updateDocuments((ArrayList<Document>) documents, type, (BaseFragment) getOwner());
                Log.i(TAG, "updateList: type=" + type + " size=" + dataHolder.getFilteredDocuments().size());
                uiCallback.updateList(dataHolder.getFilteredDocuments());
                uiCallback.preloadDocs();
                // Example: a server total of 40 and recentCount of 2 report 42. Without info, only
                // the local-only count is reported.
                uiCallback.setTotalDocs((info != null ? info.getTotal() : 0) + recentCount);
                saveListToCache(info, type);
                emptyStateSource.showResult(dataHolder.getFilteredDocuments().size());

                finishRefreshing();
            }
        }, new Consumer<Throwable>() {
            // On any stage's error the empty-state source shows the error and refreshing stops.
            // dataHolder and the list are left unchanged.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "updateList DocumentListInfo ", throwable);
                emptyStateSource.showError(throwable);
                finishRefreshing();
            }
        });
    }

    @Override
    public void deleteDocByIds(String objToken, String token) {
        // The token argument drives both steps: database rows are deleted by it, and displayed
        // documents whose obj token equals the same string are removed. objToken is not read. An
        // empty token stops the chain before any work.
        Flowable
                .just(token)
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s))
                .observeOn(BearSchedulers.getSecondaryScheduler())
                .map(s -> {
                    DatabaseManager.getInstance().deleteRecentDocByToken(token);
                    return s;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<String>) s -> {
                            // Removes every match in place through the iterator, which avoids a
                            // ConcurrentModificationException. The UI is refreshed only when
                            // something was removed and a callback exists.
                            List<Document> lst = dataHolder.getFilteredDocuments();
                            boolean isDelete = false;
                            for (Iterator<Document> iterator = lst.iterator(); iterator.hasNext(); ) {
                                Document doc = iterator.next();
                                if ((TextUtils.equals(doc.getObjToken(), token))) {
                                    iterator.remove();
                                    isDelete = true;
                                }
                            }
                            if (isDelete && uiCallback != null) {
                                uiCallback.updateList(dataHolder.getFilteredDocuments());
                            }
                        }
                        , e -> {
                            // Failures are only logged, and the displayed list is not touched.
                            Log.e(TAG, e);
                        });
    }
}
