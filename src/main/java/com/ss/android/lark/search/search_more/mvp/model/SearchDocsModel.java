/*
 * Model for the document results screen. It pages through SEARCH_DOC hits with a SearchDocsProxy
 * and opens a picked document. createDocFeed asks the doc service for the document's feeds and
 * picks a URL and an id from the answer. It opens that URL through the URL navigator and only then
 * answers the id to the caller.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.setting.CommonConstants;

import java.util.Map;

import com.ss.android.lark.search.search_more.controller.SearchDocsProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of documents.
 */
public class SearchDocsModel extends BaseSearchModel implements ISearchModelContract.ISearchDocsModel {

    public SearchDocsModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_DOC, new SearchDocsProxy());
    }

    /**
     * Asks for the document's feed, opens the feed's URL (the hit's URL when there is none) and
     * answers the feed's id.
     */
    @Override
    public void createDocFeed(final String url, String title, DocType type, final IGetDataCallback<String> callback) {
        final IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);
        // The request goes through the callback manager's wrapper; the navigation happens only on
        // success.
        docModule.getDocService().getDocFeeds(url, type, getCallbackManager().wrapAndAddCallback(
                new IGetDataCallback<IDocService.DocFeedsResult>() {
                    @Override
                    public void onSuccess(IDocService.DocFeedsResult data) {
                        // These defaults hold when the answer has no feed or a feed field is
                        // empty: the URL passed in, and an empty id.
                        String docUrl = url;
                        String docId = "";
                        Map<String, DocFeed> feeds = data.getFeeds();
                        if (feeds != null && !feeds.isEmpty()) {
                            // Only the first feed the map yields is used; with several feeds, the
                            // map's iteration order decides which one that is.
                            DocFeed feed = feeds.values().iterator().next();
                            if (!TextUtils.isEmpty(feed.getUrl())) {
                                docUrl = feed.getUrl();
                            }
                            if (!TextUtils.isEmpty(feed.getId())) {
                                docId = feed.getId();
                            }
                        }
                        // Without the docs component the URL is opened as is. With it, buildDocUrl
                        // combines the URL and the id.
                        IDocs docs = docModule.getDocs();
                        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigateWithFrom(
                                CommonConstants.getAppContext(), docs != null ? docs.buildDocUrl(docUrl, docId) : docUrl, "lark");
                        // The page has already been asked to open by now. The id may be empty when
                        // no feed carried one, and that still counts as success.
                        callback.onSuccess(docId);
                    }

                    @Override
                    public void onError(ErrorResult err) {
                        // On failure nothing is opened and the error goes to the caller unchanged.
                        callback.onError(err);
                    }
                }));
    }
}
