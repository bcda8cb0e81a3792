/*
 * Gathers documents from three sources and hands them to DocsDataService.preloadDocs. Two sources
 * are the server's recent and starred lists, each falling back to its local cache when the request
 * fails; the third is the locally stored pinned items. Every entry becomes an OfflineDoc made of a
 * token and an absolute URL: the network base URL plus the item's route. Services are looked up
 * once in the constructor, and each preload call subscribes without keeping the subscription.
 */
package com.bytedance.ee.bear.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.list.pingview.PinedCache;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;
import com.bytedance.ee.bear.list.recent.RecentDocListParser;
import com.bytedance.ee.bear.list.recent.RecentListCache;
import com.bytedance.ee.bear.list.star.StarDocListParser;
import com.bytedance.ee.bear.list.star.StarListCache;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocCacheHelper {
    private NetService netService;
    private AccountService accountService;
    private DocsDataService docsDataService;
    private ServiceContext serviceContext;

    public DocCacheHelper(ServiceContext context) {

        this.serviceContext = context;
        this.netService = context.getService(NetService.class);
        this.accountService = context.getService(AccountService.class);
        this.docsDataService = context.getService(DocsDataService.class);
    }

    /**
     * Asks the server for count recent entries. On success, every returned document entry is
     * preloaded. On failure, the error is logged and the recent cache is used instead, trimmed to
     * count. A response with a null or empty list hands null to preloadDocs.
     */
    public void preloadRecentList(final int count) {
        final HashMap<String, String> params = buildRequestParams(String.valueOf(count));
        final RequestInfo requestInfo = new RequestInfoCreator(serviceContext.getService(NetService.class).getConfig().baseUrl,
                "/api/explorer/get_recent/", params, 1).createRequestInfo(params);
        netService.newPuller(new RecentDocListParser()).pull(requestInfo).subscribe((Consumer<DocumentListInfo>) info -> {
            List<OfflineDoc> offlineDocs = parseDocumentList(info);
            docsDataService.preloadDocs(offlineDocs);
        }, throwable -> {
            Log.e("DocCacheHelper", "preloadRecentListData ", throwable);
            preloadDocsFromCache(new RecentListCache(accountService), count)
                    .subscribe((Consumer<List<OfflineDoc>>) offlineDocs -> docsDataService.preloadDocs(offlineDocs),
                            throwable1 -> Log.logError("DocCacheHelper", " query  document fail: ", throwable1));
        });
    }

    /**
     * Same flow as preloadRecentList, but with the star parser, request creator and cache; here
     * the cache fallback is started before the error is logged.
     */
    public void preloadStarList(final int count) {
        final HashMap<String, String> params = buildRequestParams(String.valueOf(count));
        final RequestInfo requestInfo = new RequestGetInfoCreator(serviceContext.getService(NetService.class).getConfig().baseUrl,
                "/api/explorer/star/get/", params, 2).createRequestInfo(params);
        netService.newPuller(new StarDocListParser()).pull(requestInfo).subscribe((Consumer<DocumentListInfo>) info -> {
            List<OfflineDoc> offlineDocs = parseDocumentList(info);
            docsDataService.preloadDocs(offlineDocs);
        }, throwable -> {
            preloadDocsFromCache(new StarListCache(accountService), count)
                    .subscribe((Consumer<List<OfflineDoc>>) offlineDocs -> docsDataService.preloadDocs(offlineDocs),
                            throwable1 -> Log.logError("DocCacheHelper", " query  document fail: ", throwable1));
            Log.e("DocCacheHelper", "preloadStarListData ", throwable);
        });
    }

    /**
     * Reads pinned items from the local cache only, off the calling thread, with no network
     * request.
     */
    public void preloadQuickAccessDocs() {
        new PinedCache(accountService).load().subscribeOn(BearSchedulers.getExecutorServiceScheduler()).map(pinBeans ->
                convertPinBeans(pinBeans)).subscribe((Consumer<List<OfflineDoc>>) offlineDocs -> docsDataService.preloadDocs(offlineDocs),
                throwable1 -> Log.logError("DocCacheHelper", "preloadQuickAccessDocsFromCache  query fail ", throwable1));
    }


    @NonNull
    private List<OfflineDoc> convertPinBeans(List<PinBean> pinBeans) {
        List<OfflineDoc> offlineDocList = new ArrayList<>();
        for (int i = 0; i < pinBeans.size(); i++) {
            PinBean pinBean = pinBeans.get(i);
            if (pinBean.getType() == 2 && !TextUtils.isEmpty(pinBean.getObj_token())) {
                OfflineDoc offlineDoc = new OfflineDoc(pinBean.getObj_token(), buildDocUrl(pinBean.getDocUrlPath()));
                offlineDocList.add(offlineDoc);
            }
        }
        return offlineDocList;
    }

    /**
     * Integer.MAX_VALUE means nothing is trimmed here; the count only travels to the server as the
     * request's length parameter.
     */
    private List<OfflineDoc> parseDocumentList(DocumentListInfo documentListInfo) {
        final ArrayList<Document> documentList = documentListInfo.getDocumentList();
        if (documentList != null && documentList.size() != 0) {
            Log.d("DocCacheHelper", "parseDocInfo success " + documentList.size());
            return convertDocuments(documentList, Integer.MAX_VALUE);
        }
        return null;
    }

    @NonNull
    private HashMap<String, String> buildRequestParams(String count) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("need_total", String.valueOf("1"));
        params.put("length", count);
        return params;
    }

    /**
     * Queries the given cache off the calling thread with the one-element id list built here, then
     * trims the result to count through convertDocuments.
     */
    private Flowable<List<OfflineDoc>> preloadDocsFromCache(ListCache listCache,int count) {
        Log.d("DocCacheHelper", "preloadDocsFromCache");
        final ArrayList<String> ids = new ArrayList<>();
        ids.add("");
        return listCache.queryByIds(ids).subscribeOn(BearSchedulers.getExecutorServiceScheduler()).map(documents ->
                convertDocuments(documents, count));
    }

    /**
     * Trims first and filters second. It looks at the first min(size, count) entries and keeps
     * those that are documents, so the result can be shorter than count. With 10 entries, count 5
     * and two folders among the first five, three OfflineDocs come back. Null or empty input gives
     * an empty list.
     */
    private List<OfflineDoc> convertDocuments(ArrayList<Document> documents, int count) {
        List<OfflineDoc> offlineDocList = new ArrayList<>();
        if (documents == null || documents.size() == 0) {
            return offlineDocList;
        }
        final int size = Math.min(documents.size(), count);
        for (int i = 0; i < size; i++) {
            Document document = documents.get(i);
            if (document.isDocument()) {
                OfflineDoc offlineDoc = new OfflineDoc(document.getObjToken(), buildDocUrl(document.getRoutePath()));
                offlineDocList.add(offlineDoc);
            }
        }
        return offlineDocList;
    }

    /**
     * Plain concatenation with no separator added, so any slash has to be part of the base URL or
     * the route already.
     */
    private String buildDocUrl(String route) {
        return netService.getConfig().baseUrl + route;
    }

}
