/*
 * Handles a click on a document search result. It reports the "doc" hit point, shows a loading
 * state, and asks the model to create a feed entry for the document from its url, title and type.
 * On success the returned id is used to update a doc feed card, and on failure the error is only
 * logged. Unlike the chat and contact delegates, it sends no click feedback.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;

/**
 * 搜索文档代理
 */
public class SearchDocsDelegate extends BaseSearchDelegate implements ISearchViewContract.ISearchDocsDelegate {
    private ISearchModelContract.ISearchDocsModel docsModel;
    private ISearchViewContract.ISearchDocsView docsView;

    public SearchDocsDelegate(ISearchViewContract.ISearchDocsView docsView, ISearchModelContract.ISearchDocsModel docsModel) {
        super(docsView, docsModel);
        this.docsModel = docsModel;
        this.docsView = docsView;
    }

    /**
     * 搜索文档
     *
     * @param url         文档链接
     * @param title       文档标题
     * @param type        文档类型
     */
    public void searchDocs(String url, String title, DocType type) {
        logAndSearchDocs(url, title, type);
    }

    /**
     * 打点并打开文档
     *
     * @param url   文档链接
     * @param title 文档标题
     * @param type  文档类型
     */
    private void logAndSearchDocs(String url, String title, DocType type) {
        // The hit point is reported before the request, so it counts the click whether or not the
        // feed is created.
        reportHitPoint("doc");
        requestDocFeed(url, title, type);
    }

    /**
     * 生产文档动态
     *
     * @param url   文档链接
     * @param title 文档标题
     * @param type  文档类型
     */
    private void requestDocFeed(String url, String title, DocType type) {
        docsView.showLoading();
        docsModel.createDocFeed(url, title, type, new UIGetDataCallback<>(new IGetDataCallback<String>() {

            @Override
            public void onSuccess(String id) {
                // Both callbacks hide the loading state first, so it is cleared whichever way the
                // request ends.
                docsView.hideLoading();
                docsModel.updateFeedCard(id, FeedCard.Type.DOC);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                docsView.hideLoading();
                Log.e("create doc feed failed: " + errorResult.getErrorMsg());
            }
        }));
    }
}
