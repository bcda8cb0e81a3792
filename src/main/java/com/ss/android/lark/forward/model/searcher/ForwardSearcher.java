/*
 * Paged chat search that keeps its state across calls: the current key, the next offset, hasMore,
 * and the results gathered so far. search() resets that state when the key changes, then issues a
 * 50-item window request on an IO thread. The callback, registered through the CallbackManager,
 * discards responses for a key that is no longer current, appends the parsed beans, reports the
 * whole accumulated list and advances the offset.
 */
package com.ss.android.lark.forward.model.searcher;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.parser.ParserFactory;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.util.ArrayList;
import java.util.List;

public class ForwardSearcher {

    /**
     * Start index of the next page. It moves only after a successful non-empty response.
     */
    private int searchOffset = 0;
    private boolean hasMore = true;
    private String searchKey = "";
    /**
     * Accumulates every page for the current key. This same list object is passed to onSuccess
     * each time.
     */
    private List<CommonPickBean> results = new ArrayList<>();

    IChatterService chatterService;
    ISearchService searchService;
    private CallbackManager callbackManager;
    private ParserFactory parserFactory;
    private boolean chatFilterEnabled;

    public ForwardSearcher(boolean chatFilterEnabled,CallbackManager callbackManager) {
        this.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
        this.callbackManager = callbackManager;
        this.parserFactory = new ParserFactory();
        this.chatFilterEnabled = chatFilterEnabled;
    }

    public void search(
            String searchKey,
            IForwardModelContract.IBaseModel.ISearchResultCallback<List<CommonPickBean>> callback
    ) {
        // Repeating the same key loads the next page, while a new key restarts from offset 0. For
        // example, searching "ab" twice asks for 0 to 50 and then 50 to 100, and switching to
        // "abc" clears the results and asks for 0 to 50 again.
        if (!searchKey.equals(this.searchKey)) {
            reset();
            this.searchKey = searchKey;
        }
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                // The self chatter is fetched on the IO thread, and the parser receives it for
                // every result.
                Chatter tmpChatter = chatterService.getSelfChatter();
                searchService.searchChatsByFlag(
                        searchKey,
                        !chatFilterEnabled,
                        searchOffset,
                        searchOffset + 50, // 目前限制每次搜索50条
                        createSearchCallback(
                                tmpChatter,
                                callback
                        )
                );
            }
        });
    }

    private IGetDataCallback<SearchResponse> createSearchCallback(
            Chatter tmpChatter,
            IForwardModelContract.IBaseModel.ISearchResultCallback<List<CommonPickBean>> callback
    ) {
        return callbackManager.addCallback(new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                // 时序错误, 最后一次搜索结果才是需要展示的
                if (!searchKey.equals(searchResponse.getSearchKey())) return;

                // 查询不到数据
                if (searchResponse.getTotal() == 0) {
                    if (callback != null) callback.onMessage(searchKey);
                    return;
                }

                // 组装数据
                hasMore = searchResponse.isHasMore();
                List<CommonPickBean> tmpCommonPickBeans = new ArrayList<>();
                for (BaseSearchInfo baseSearchInfo : searchResponse.getMetaList()) {
                    CommonPickBean commonPickBean = parserFactory.createPickBean(
                            baseSearchInfo,
                            tmpChatter
                    );
                    commonPickBean.setSourceType("search");
                    tmpCommonPickBeans.add(commonPickBean);
                }

                // 加入缓存中
                results.addAll(tmpCommonPickBeans);

                // The caller gets all pages gathered so far, not just the new one.
                if (callback != null) callback.onSuccess(results, searchKey);

                // 更改搜索游标
                searchOffset = searchOffset + 50;
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("搜索人员异常, strSearchKey = " + "[" + searchKey + "]");
                // On error the offset and the results are left as they were, so retrying the same
                // key requests the same page.
                if (callback != null) callback.onError(errorResult);
            }
        });
    }

    public String getSearchKey() {
        return searchKey;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Clears results in place. Any list handed out earlier empties as well. searchKey is blanked
     * here and then overwritten by search().
     */
    private void reset() {
        searchOffset = 0;
        hasMore = true;
        searchKey = "";
        results.clear();
    }
}
