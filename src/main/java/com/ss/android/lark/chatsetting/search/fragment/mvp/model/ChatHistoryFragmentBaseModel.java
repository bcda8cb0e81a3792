/*
 * Pages search results for one chat and tab, and turns raw search infos into list items through
 * parsers keyed by result type. loadMore and searchMore each request 20 results starting at
 * offset. On an accepted response they advance offset by the number of results received, take
 * hasMore from the response and pass the parsed items to the callback. A searchMore response is
 * accepted only if its key equals the current key, and a loadMore response only while no key is
 * set. clearItems and addItemsWithKey reset or seed this state. cacheItems writes pages for a
 * keyed search into the shared ChatHistoryCacheManager.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.model;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.cache.ChatHistoryCacheBean;
import com.ss.android.lark.chatsetting.search.fragment.cache.ChatHistoryCacheManager;
import com.ss.android.lark.chatsetting.search.fragment.mvp.IChatHistoryFragmentContract;
import com.ss.android.lark.chatsetting.search.fragment.parser.BaseChatHistoryParser;
import com.ss.android.lark.chatsetting.search.fragment.parser.ChatHistoryDocParser;
import com.ss.android.lark.chatsetting.search.fragment.parser.ChatHistoryFileParser;
import com.ss.android.lark.chatsetting.search.fragment.parser.ChatHistoryMessageParser;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatFileInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.entity.SearchResultType;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the paging state for one tab: the next page's offset, hasMore and the active search key.
 * Subclasses supply only the two search service calls.
 */
public abstract class ChatHistoryFragmentBaseModel extends BaseModel implements IChatHistoryFragmentContract.IModel {
    /**
     * Read once when the object is built. It is used only to pass the tenant flag to the doc
     * parser.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    protected String chatId;
    /**
     * Null until setDelegate is called. The presenter sets it in its constructor.
     */
    protected IChatHistoryFragmentContract.IModel.Delegate delegate;
    private boolean hasMore;
    /**
     * Number of results received for the current listing or key. It is the start of the next
     * request window.
     */
    private int offset;
    /**
     * Keys 1, 2 and 3 match the values from getParserType. Type 0 has no entry, so results of that
     * type are skipped.
     */
    private Map<Integer, BaseChatHistoryParser> parsers;
    /**
     * An empty string means an unfiltered listing. Several methods branch on it with
     * TextUtils.isEmpty.
     */
    private String searchKey;
    private String tabType;

    @Override
    public boolean canLoadMore() {
        return this.hasMore;
    }

    private void initParsers() {
        this.parsers = new HashMap();
        this.parsers.put(1, new ChatHistoryMessageParser());
        this.parsers.put(2, new ChatHistoryFileParser());
        // The tenant flag is read once here, so a later change is not seen by this model's doc
        // parser.
        this.parsers.put(3, new ChatHistoryDocParser(this.accountManager.isTenantIdZero()));
    }

    public ChatHistoryFragmentBaseModel(String chatId, String tabType) {
        this.chatId = chatId;
        this.tabType = tabType;
        this.hasMore = false;
        this.searchKey = "";
        initParsers();
    }

    @Override
    public void clearItems() {
        // Clearing resets the next page offset to 0.
        this.offset = 0;
        // hasMoreItems stays false until the next page arrives.
        this.hasMore = false;
        this.searchKey = "";
    }

    public String getChatId() {
        return this.chatId;
    }

    @Override
    public ChatHistoryCacheBean getCache() {
        // The cache is keyed by chat id and tab type, so tabs of the same chat keep separate
        // caches.
        return ChatHistoryCacheManager.getInstance().getCache(this.chatId, this.tabType);
    }

    @Override
    public void addItemsWithKey(String searchKey, List<ChatHistoryItem> items) {
        this.searchKey = searchKey;
        // Seeds the offset from restored items. With 40 cached items, the next searchMore requests
        // 40 to 60. items must not be null.
        this.offset += items.size();
    }

    @Override
    public void searchMore(final String searchKey, final IGetDataCallback<List<ChatHistoryItem>> callback) {
        this.searchKey = searchKey;
        // Pages are 20 wide. For example, with 40 results received, this requests 40 to 60.
        searchWithKeyword(searchKey, this.offset, this.offset + 20, this.chatId, getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<SearchResponse>() {

            @Override
            public void onSuccess(SearchResponse searchResponse) {
                // Drop results of a search key that has since been replaced.
                if (ChatHistoryFragmentBaseModel.this.searchKey.equals(searchResponse.getSearchKey())) {
                    // hasMore is replaced, not combined, so only the latest accepted response
                    // counts.
                    ChatHistoryFragmentBaseModel.this.hasMore = searchResponse.isHasMore();
                    // A null metaList leaves the offset unchanged, and parseSearchInfos then
                    // returns an empty list, so the callback still gets a non-null list.
                    if (searchResponse.getMetaList() != null) {
                        ChatHistoryFragmentBaseModel.this.offset += searchResponse.getMetaList().size();
                    }
                    List items = ChatHistoryFragmentBaseModel.this.parseSearchInfos(searchResponse.getMetaList());
                    // When the keys differ, neither onSuccess nor onError is called, so the caller
                    // hears nothing for that request.
                    callback.onSuccess(items);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Errors are forwarded whatever the current key is.
                callback.onError(errorResult);
            }
        }));
    }

    @Override
    public void loadMore(final IGetDataCallback<List<ChatHistoryItem>> callback) {
        // Unlike searchMore, this does not change searchKey.
        searchWithoutKeyword(this.offset, this.offset + 20, this.chatId, getCallbackManager().wrapAndAddCallback((ICallback) new IGetDataCallback<SearchResponse>() {

            @Override
            public void onSuccess(SearchResponse searchResponse) {
                // A page is used only while no key is set, so it is dropped if a search began
                // while the request was in flight.
                if (TextUtils.isEmpty(ChatHistoryFragmentBaseModel.this.searchKey)) {
                    ChatHistoryFragmentBaseModel.this.hasMore = searchResponse.isHasMore();
                    if (searchResponse.getMetaList() != null) {
                        ChatHistoryFragmentBaseModel.this.offset += searchResponse.getMetaList().size();
                    }
                    List items = ChatHistoryFragmentBaseModel.this.parseSearchInfos(searchResponse.getMetaList());
                    callback.onSuccess(items);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    /**
     * Only MESSAGE and DOC results get a parser. For example, a MESSAGE result that is a
     * SearchChatFileInfo maps to 2 (file), any other MESSAGE to 1, DOC to 3, and everything else
     * to 0.
     */
    private int getParserType(BaseSearchInfo baseSearchInfo) {
        SearchResultType type = baseSearchInfo.getType();
        if (type == SearchResultType.MESSAGE) {
            return baseSearchInfo instanceof SearchChatFileInfo ? 2 : 1;
        }
        if (type == SearchResultType.DOC) {
            return 3;
        }
        return 0;
    }

    private List<ChatHistoryItem> parseSearchInfos(List<BaseSearchInfo> searchInfos) {
        ArrayList items = new ArrayList();
        // Null and empty input both give an empty mutable list.
        if (CollectionUtils.isEmpty(searchInfos)) {
            return items;
        }
        for (BaseSearchInfo baseSearchInfo : searchInfos) {
            // Skipped results make the returned list shorter than metaList. The next offset counts
            // every received result, kept or not.
            BaseChatHistoryParser baseChatHistoryParser = this.parsers.get(Integer.valueOf(getParserType(baseSearchInfo)));
            if (baseChatHistoryParser != null) {
                items.add(baseChatHistoryParser.parse(baseSearchInfo));
            }
        }
        return items;
    }

    /**
     * Pages of an unfiltered listing are never cached. isLoadMore is passed to the cache manager
     * unchanged.
     */
    @Override
    public void cacheItems(List<ChatHistoryItem> items, boolean isLoadMore) {
        if (!TextUtils.isEmpty(this.searchKey)) {
            ChatHistoryCacheManager.getInstance().putCache(this.chatId, this.tabType, this.searchKey, items, isLoadMore);
        }
    }

    public void setDelegate(IChatHistoryFragmentContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }
}
