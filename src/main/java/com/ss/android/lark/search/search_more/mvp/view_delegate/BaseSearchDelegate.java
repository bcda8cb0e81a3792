/*
 * Drives the shared paged "search more" flow. It checks a query, asks the model for a page, turns
 * the returned infos into view data through a parser picked by the model's scene type, and tells
 * the view to show results, an empty state, a limit toast or a failure. Subclasses reuse its
 * hit-point helper and its click-feedback helper. The feedback helper turns a clicked chatter or
 * chat into one feedback entry and sends it to the model along with the query.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.parser.SearchParserFactory;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.statistics.search.SearchHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视图代理基类
 */
public abstract class BaseSearchDelegate implements ISearchViewContract.IBaseSearchView.Delegate {
    private ISearchViewContract.IBaseSearchView view;
    private ISearchModelContract.IBaseSearchModel model;
    /**
     * Created once per delegate. parseResults asks it for a parser on each call, keyed by the
     * scene type read when the reply arrives.
     */
    private SearchParserFactory parserFactory;
    public BaseSearchDelegate(ISearchViewContract.IBaseSearchView view, ISearchModelContract.IBaseSearchModel model) {
        this.view = view;
        this.model = model;
        parserFactory = new SearchParserFactory();
    }

    /**
     * 是否拥有更多结果(即是否有下一页数据)
     *
     * @return 是否拥有更多结果
     */
    @Override
    public boolean hasMoreResults() {
        return model.hasMore();
    }

    @Override
    public void searchCurrentQuery() {
        // Re-runs the model's stored query. Because it equals the stored query, the offset is
        // kept, so this continues paging rather than starting over.
        doSearch(model.getQuery());
    }

    @Override
    public void search(String query) {
        doSearch(query);
    }

    /**
     * 执行实际搜索逻辑
     *
     * @param query 搜索词语
     */
    private void doSearch(String query) {
        // Reset offset to 0 if the query is new
        if (!query.equals(model.getQuery())) {
            // The query must be non-null, since equals is called on it. The reset runs before the
            // empty check, so switching to an empty query still clears the offset even though no
            // search follows.
            model.setOffset(0);
        }

        // Don't try to search on an empty query
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Check whether exceeding the search count limitations
        int count = model.getOffset();
        Scene.Type sceneType = model.getSceneType();
        // The cap applies only to the chatter scene. With an offset of 100 or more, the user gets
        // a toast naming 100 and load-more is turned off instead of searching.
        if (count >= 100 && sceneType == Scene.Type.SEARCH_CHATTERS) {
            view.showToast(UIHelper.mustacheFormat(R.string.Lark_Legacy_SearchUserMax, "max_user",
                    Integer.toString(100)));
            view.disableLoadMore();
            return;
        }

        // Start searching
        model.search(query, new UIGetDataCallback<>(new IGetDataCallback<List<BaseSearchInfo>>() {
            @Override
            public void onSuccess(List<BaseSearchInfo> list) {
                // Offset, query and scene are read from the model when the reply arrives, not
                // captured at call time. An empty list counts as "no result" only when the offset
                // is 0. An empty list at any other offset still goes to showResults.
                int resultCount = model.getOffset();
                String currentQuery = model.getQuery();
                Scene.Type currentType = model.getSceneType();
                if (resultCount == 0 && CollectionUtils.isEmpty(list)) {
                    view.showNoResult(currentQuery);
                } else {
                    view.showResults(parseResults(currentType, list));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("search more result failed: " + errorResult.getErrorMsg());
                // A failure only logs and tells the view. This code leaves the offset and
                // load-more state as they were.
                view.showSearchFailed();
            }
        }));
    }

    /**
     * 解析搜索结果
     *
     * @param sceneType 搜索类型
     * @param list      搜索结果
     * @return 解析完毕的结果
     */
    private List<BaseSearchViewData> parseResults(Scene.Type sceneType, List<BaseSearchInfo> list) {
        return parserFactory.getParser(sceneType).parse(list);
    }

    /**
     * 上报点击点
     *
     * @param address 点击的结果类型
     */
    protected void reportHitPoint(String address) {
        SearchHitPoint.Companion.reportResultClick(address);
    }

    /**
     * 发送搜索结果反馈
     *
     * @param history 反馈目标
     */
    protected void sendHistoryFeedback(SearchHistory history) {
        int offset = history.getOffset();
        Chatter chatter = history.getChatter();
        Chat chat = history.getChat();
        if (chatter == null && chat == null) {
            return;
        }
        // A chatter wins when both are set, giving type 1 with the chatter id. A chat alone gives
        // type 2 with the chat id. With neither set, the earlier return means nothing is sent.
        int type;
        String id;
        if (chatter != null) {
            type = 1;
            id = chatter.getId();
        } else {
            type = 2;
            id = chat.getId();
        }
        submitFeedback(history.getQueryKey(), offset, type, id);
    }

    /**
     * 发送搜索反馈
     *
     * @param queryKey  搜索词语
     * @param offset    搜索结果偏移
     * @param type      搜索类型
     * @param targetId  如果是搜索群聊结果点击，参数为chat id
     *                  如果是搜索联系人结果点击，参数为chatter id
     */
    private void submitFeedback(String queryKey, int offset, int type, String targetId) {
        // Feedback needs a query key, so a null or empty key drops the click silently. The single
        // entry is wrapped in a new list because the model takes a batch.
        if (TextUtils.isEmpty(queryKey)) return;
        List<Feedback> feedbacks = new ArrayList<>();
        Feedback feedback = new Feedback(offset, type, targetId);
        feedbacks.add(feedback);
        model.sendFeedback(queryKey, feedbacks);
    }
}
