/*
 * Keeps the in-memory starred list in step with star changes made elsewhere. unstarDoc removes the
 * matching document from the holder's filtered list and pushes that list to the UI. starDoc reads
 * the cached StarDocs for a key off the main thread, marks them starred and puts them at the top
 * of the list. deleteDocByIds deletes from the database by token or, when the token is empty, by
 * objToken. It then removes matching items from the filtered list and refreshes the UI only when
 * something was removed. All three change the list returned by dataHolder.getFilteredDocuments()
 * in place and pass that list to uiCallback.
 */
package com.bytedance.ee.bear.list.star;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.StarDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 星标数据的更新
 */

public class StarListPresenter extends ListPresenter {
    public StarListPresenter(BaseFragment fragment, ListParser listParser, RequestInfoCreator creator
            , ListCache cache, String subSpaceSource) {
        super(fragment, listParser, creator, cache, subSpaceSource);
    }

    @Override
    public void unstarDoc(String docKey) {
        // Only the first matching document is removed. If both calls return the same list, the
        // break right after the removal keeps the loop from continuing over a changed list.
        List<Document> documents = dataHolder.getFilteredDocuments();
        for (Document doc : documents) {
            // 类型为0的文档先用Token匹配，否则用ObjToken匹配
            if (doc.getType() == 0 && TextUtils.equals(doc.getToken(), docKey)) {
                pinDocLocally(doc);
                break;
            }

            if (TextUtils.equals(doc.getObjToken(), docKey)) {
                pinDocLocally(doc);
                break;
            }
        }
    }

    /**
     * Removes the document from the filtered list and hands that list to the UI. Unlike the other
     * methods here, uiCallback is not null-checked.
     */
    private void pinDocLocally(Document doc) {
        Log.logInfo("StarListPresenter", "unstarDoc: update list");
        List<Document> documentList = dataHolder.getFilteredDocuments();
        documentList.remove(doc);
        uiCallback.updateList(documentList);
    }

    @Override
    @SuppressLint("CheckResult")
    public void starDoc(String docKey) {
        // A null key is ignored.
        if (docKey == null) {
            return;
        }
        // With two subscribeOn calls, the one nearest the source decides where just and the
        // database query run, so the query runs on the secondary scheduler.
        Flowable.just(docKey)
                .subscribeOn(BearSchedulers.getSecondaryScheduler())
                .flatMap(key -> {
                    // An empty query result yields an empty list, and the UI is still refreshed
                    // with the unchanged list.
                    List<StarDoc> starDocs = DatabaseManager.getInstance().queryStarDocs(new UserInfoAccessor(accountService).getUserName(), key);
                    return Flowable.fromIterable(starDocs);
                })
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(starDoc -> {
                    Document document = StarDoc.toDocument(starDoc);
                    document.setStarred(true);
                    return document;
                })
                .collect(() -> new ArrayList<Document>(), (documents, document) -> {
                    // Each document is added at index 0 of a new list, which is put at the top of
                    // the holder's list on the default scheduler, so new ones show on top. Several
                    // docs end up in reverse of query order. A null holder list takes nothing.
                    documents.add(0, document);
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(documentList -> {
                    // The merge happens on the default scheduler, since the holder list is also
                    // changed by the other methods here.
                    List<Document> holderDocuments = dataHolder.getFilteredDocuments();
                    if (holderDocuments != null) {
                        holderDocuments.addAll(0, documentList);
                    }
                    if (uiCallback != null) {
                        uiCallback.updateList(dataHolder.getFilteredDocuments());
                    }
                }, e -> Log.logError("StarListPresenter", e));
    }

    @Override
    public void deleteDocByIds(String token, String objToken) {
        // just("") only moves the database delete onto the secondary scheduler before the list is
        // changed on the default scheduler.
        Flowable.just("")
                .observeOn(BearSchedulers.getSecondaryScheduler())
                .map(s -> {
                    // The token wins for the database delete. For example, token "t" with objToken
                    // "o" deletes only by "t" in the database, while the list below still removes
                    // items matching either one.
                    if (!TextUtils.isEmpty(token)) {
                        DatabaseManager.getInstance().deleteStarDocByToken(token);
                    } else {
                        DatabaseManager.getInstance().deleteStarDocById(objToken);
                    }
                    return s;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<String>) (s) -> {
                    List<Document> documents = dataHolder.getFilteredDocuments();
                    boolean needUpdate = false;
                    if (documents != null) {
                        Iterator<Document> iterator = documents.iterator();
                        while (iterator.hasNext()) {
                            Document item = iterator.next();
                            // An item is removed if it matches either a non-empty token or a
                            // non-empty objToken, and continue moves to the next item.
                            if (!TextUtils.isEmpty(token) && TextUtils.equals(item.getToken(), token)) {
                                needUpdate = true;
                                iterator.remove();
                                continue;
                            }
                            if (!TextUtils.isEmpty(objToken) && TextUtils.equals(item.getObjToken(), objToken)) {
                                needUpdate = true;
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // The UI is refreshed only when at least one item was removed.
                    if (needUpdate) {
                        if (uiCallback != null) {
                            uiCallback.updateList(dataHolder.getFilteredDocuments());
                        }
                    }
                }, e -> {
                    Log.logError("StarListPresenter", e);
                });
    }
}
