/*
 * Holds the picker's data: the selected and locked (unselectable) chatter maps keyed by id, the
 * paged search results and the search offset. The constructor takes both maps and a department id
 * from the bundle. It then looks up the current user off the main thread and adds them to the
 * locked map. searchChatters pages through the search service 50 at a time and passes rows, each
 * flagged selectable, selected and cross-tenant, to an ISearchResultCallback. setSelectedMembers
 * re-syncs row flags and reports through ModelDelegate.
 */
package com.ss.android.lark.groupchat.inside;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选组群聊页面Model
 */
public class InsideGroupModel extends BaseModel implements IInsideGroupContract.IModel {
    /**
     * Start of the next page; it grows by 50 after each successful search and returns to 0 in
     * resetSearch.
     */
    protected int searchOffset = 0;
    /**
     * Taken from each response, and true until the first reply.
     */
    protected boolean hasMore = true;

    protected String departmentId;
    /**
     * Accumulates across pages: each page is appended to this same list until resetSearch clears
     * it.
     */
    protected List<ChatterViewData> searchResults = new ArrayList<>();
    /**
     * LinkedHashMap iterates in insertion order, so members come out in the order they were added,
     * unless the bundle supplies its own map.
     */
    protected Map<String, ChatterViewData> selectedMembers = new LinkedHashMap<>();
    protected Map<String, ChatterViewData> unSelectableMembers = new LinkedHashMap<>();

    protected String searchKey = "";
    IChatService chatService;
    IChatterService chatterService;

    ISearchService searchService;
    IAccountManager accountManager;

    ModelDelegate delegate;
    private ChatterViewDataParser chatterViewDataParser;

    public InsideGroupModel(Bundle bundle, ModelDelegate delegate) {
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

        this.delegate = delegate;
        chatterViewDataParser = new ChatterViewDataParser();

        parseArguments(bundle);
        // Runs last, after delegate is set, because its result calls delegate.onSelectionChanged.
        loadCurrentChatter();
    }

    private void parseArguments(Bundle arguments) {
        if (arguments != null) {
            String department_id = arguments.getString("department_id");
            // A missing or empty id leaves departmentId null.
            if (!TextUtils.isEmpty(department_id)) {
                departmentId = department_id;
            }

            // A map from the bundle replaces the default empty map outright; if a key is absent,
            // the default stays.
            Map<String, ChatterViewData> selectedIds = (Map<String, ChatterViewData>) arguments.getSerializable(InsideGroupFragment.SELECTED_IDS);
            if (selectedIds != null) {
                selectedMembers = selectedIds;
            }
            Map<String, ChatterViewData> unSelectableIds = (Map<String, ChatterViewData>) arguments.getSerializable(InsideGroupFragment.UNSELECTABLE_IDS);
            if (unSelectableIds != null) {
                unSelectableMembers = unSelectableIds;
            }
        }
    }

    private void loadCurrentChatter() {
        // The chatter lookup runs on an IO thread, and the consumer then adds the user to the
        // locked map.
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<Chatter>() {
            @Override
            public Chatter produce() {
                String currentUserId = getCurrentUserId();
                Map<String, Chatter> chatterMap = queryChatters(Collections.singletonList(currentUserId));
                if (chatterMap != null) {
                    return chatterMap.get(currentUserId);
                }
                return null;
            }
        }, new RxScheduledExecutor.Consumer<Chatter>() {
            @Override
            public void consume(Chatter data) {
                handleCurrentChatter(data);
            }

            private void handleCurrentChatter(Chatter data) {
                if (data != null) {
                    unSelectableMembers.put(data.getId(), chatterViewDataParser.parseChatter(data));
                }
                // The delegate is notified even when the lookup gave null, so listeners refresh
                // either way.
                delegate.onSelectionChanged();
            }

        });
    }

    @Override
    public void searchChatters(String searchKey, final ISearchResultCallback<List<ChatterViewData>> callback) {
        // An empty id list is passed, so only the key and the true flag shape the search.
        List<String> chatIds = new ArrayList<>();
        String currentTenantId = accountManager.getLoginInfo().getTenantId();

        // Requests the window from searchOffset to searchOffset + 50: 0 to 50 at first, then 50 to
        // 100 after one successful page.
        searchService.searchByQueryIdsAndFlag(searchKey,
                searchOffset, searchOffset + 50,
                chatIds, true, createSearchCallback(searchKey, currentTenantId, callback));
    }


    private UIGetDataCallback<SearchResponse> createSearchCallback(final String searchKey, final String currentTenantId, final ISearchResultCallback<List<ChatterViewData>> callback) {
        return getCallbackManager().wrapAndAddCallback(new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse data) {
                hasMore = data.isHasMore();
                // The stored key is the one echoed by the response, not the parameter.
                InsideGroupModel.this.searchKey = data.getSearchKey();

                List<BaseSearchInfo> items = data.getMetaList();
                // Empty is reported only for the first page. An empty later page falls through and
                // re-sends the accumulated list as a success.
                if (searchOffset == 0 && items.size() == 0) {
                    callback.onSearchEmpty(InsideGroupModel.this.searchKey);
                    return;
                }

                searchResults = convertSearchResults(items);
                for (ChatterViewData chatter : searchResults) {
                    // A chatter counts as cross-tenant when its tenant id differs from the
                    // logged-in tenant's.
                    chatter.setCrossTenant(!currentTenantId.equals(chatter.getTenantId()));
                }
                callback.onSearchSuccess(searchResults);
                // The offset moves by 50 after the callback, whatever the page's real size.
                searchOffset += 50;
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("搜索人员会话异常, strSearchKey = [" + searchKey + "]");
                callback.onSearchError(errorResult);
            }
        });
    }

    private List<ChatterViewData> convertSearchResults(List<BaseSearchInfo> items) {
        for (BaseSearchInfo baseSearchInfo : items) {
            // Each item is cast to SearchChatterInfo, and an item that parses to null is skipped.
            SearchChatterInfo searchChatterInfo = (SearchChatterInfo) baseSearchInfo;
            ChatterViewData chatterViewData = chatterViewDataParser.parseSearchInfo(searchChatterInfo);

            if (chatterViewData == null) continue;

            // Locked ids make a row unselectable, and ids already chosen start checked.
            chatterViewData.setSelectable(!getUnSelectableIds().contains(chatterViewData.getId()));
            chatterViewData.setSelected(getSelectedIds().contains(chatterViewData.getId()));

            searchResults.add(chatterViewData);
        }
        return searchResults;
    }

    /**
     * 加载会话数据
     */
    @Override
    public void loadChat(List<String> userIds, final IGetDataCallback<Chat> callback) {
        // The callback is registered with the model's callback manager, and the wrapper receives
        // every emission.
        final UIGetDataCallback uiCallback = this.getCallbackManager().wrapAndAddCallback(callback);

        // Group chats for the user ids are observed on the IO scheduler and delivered on the main
        // thread. Each emitted chat calls onSuccess, and an error becomes an ErrorResult that
        // carries only the throwable's message.
        chatService.observeChats(Chat.Type.GROUP, false, userIds)
                .subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chat>() {
                       @Override
                       public void accept(Chat chat) throws Exception {
                           handleChat(chat);
                       }

                       private void handleChat(Chat data) {
                           uiCallback.onSuccess(data);
                       }

                   }
                        , new ReportErrorConsumer() {
                            @Override
                            public void error(Throwable throwable) {
                                uiCallback.onError(new ErrorResult(throwable.getMessage()));
                            }
                        });
    }

    protected Map<String, Chatter> queryChatters(List<String> userIds) {
        return chatterService.getChatterMap(userIds);
    }

    public String getCurrentUserId() {
        return accountManager.getUserId();
    }

    public List<String> getSelectedIds() {
        // Returns a fresh list on each call, so changing it leaves the map alone;
        // getSelectedMembers instead hands out the live map.
        return new ArrayList<>(selectedMembers.keySet());
    }

    @Override
    public List<String> getUnSelectableIds() {
        return new ArrayList<>(unSelectableMembers.keySet());
    }

    @Override
    public Map<String, ChatterViewData> getSelectedMembers() {
        return selectedMembers;
    }

    @Override
    public Map<String, ChatterViewData> getUnSelectableMembers() {
        return unSelectableMembers;
    }

    public boolean isSelected(String id) {
        return getSelectedIds().contains(id);
    }

    @Override
    public void addSelectedMember(ChatterViewData chatterViewData) {
        // A duplicate id is ignored and the first entry is kept.
        if (selectedMembers.keySet().contains(chatterViewData.getId())) {
            return;
        }
        selectedMembers.put(chatterViewData.getId(), chatterViewData);
    }

    @Override
    public boolean removeSelectedMember(ChatterViewData chatterViewData) {
        // Returns whether anything was removed, so false means the id was not selected.
        if (selectedMembers.keySet().contains(chatterViewData.getId())) {
            selectedMembers.remove(chatterViewData.getId());
            return true;
        }
        return false;
    }

    @Override
    public void setSelectedMembers(List<ChatterViewData> items) {
        // Replaces the whole selection; a later item with the same id overwrites an earlier one.
        selectedMembers.clear();
        for (ChatterViewData item : items) {
            selectedMembers.put(item.getId(), item);
        }

        //更新搜索列表中的数据
        for (int i = 0; i < searchResults.size(); i++) {
            ChatterViewData item = searchResults.get(i);
            item.setSelected(isSelected(item.getId()));
        }
        delegate.onListUpdated();
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void resetSearch() {
        // Goes back to the first page; hasMore and searchKey keep their last values until the next
        // response.
        searchOffset = 0;
        searchResults.clear();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String getDepartmentId() {
        return departmentId;
    }

    @Override
    public boolean isAccountActive() {
        return accountManager.isTenantIdZero();
    }

    /**
     * Callbacks to the owner: onSelectionChanged fires after the current-user lookup, and
     * onListUpdated after setSelectedMembers.
     */
    public interface ModelDelegate {
        /**
         * 已选部分数据更新了
         */
        void onSelectionChanged();

        /**
         * 待展示的数据更新了
         */
        void onListUpdated();
    }
}
