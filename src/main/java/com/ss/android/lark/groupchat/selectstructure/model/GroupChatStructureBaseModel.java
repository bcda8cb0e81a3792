/*
 * Holds the state shared by every member picker: the selected map, the unselectable map, the paged
 * search results, the current offset and the services these need. The constructor restores state
 * from a saved bundle and then calls the subclass's applyIntent, so subclasses fill their fields
 * before their own constructor bodies run. Searches go through createSearchCallback, which turns
 * each response into beans, marks them against the two maps and advances the offset by 50. reset
 * returns paging to the start. setSelectedMembers resyncs the loaded results and notifies the
 * delegate.
 */
package com.ss.android.lark.groupchat.selectstructure.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.groupchat.bean.parser.ParserFactory;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.mvp.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract public class GroupChatStructureBaseModel extends BaseModel
        implements IGroupChatStructureSelectContract.IModel {

    /**
     * Start of the next search page. It grows by 50 after each response handled by onSuccess
     * except an empty first page, and returns to 0 only through reset.
     */
    protected int searchOffset = 0;
    /**
     * Copied from the last search response, and hasSelection returns it.
     */
    protected boolean hasMore = true;
    ModelDelegate delegate;
    /**
     * Accumulates beans across pages, since buildSelectBeans appends to this list instead of
     * building a new one.
     */
    protected List<BaseSelectBean> searchResults = new ArrayList<>();
    protected boolean ignoreCurrentUser;

    /**
     * Both maps are keyed by bean id and keep insertion order. A bean whose id is in
     * unselectableMap shows as not selectable in search results.
     */
    protected Map<String, BaseSelectBean> selectedMap = new LinkedHashMap<>();
    protected Map<String, BaseSelectBean> unselectableMap = new LinkedHashMap<>(); //不可选列表

    protected String departmentId; //当前所在部门id
    protected String searchKey = "";//正为搜索返回的SearchKet
    private ParserFactory parserFactory;
    private boolean multiSelectEnabled;
    IChatterService chatterService;
    IChatService chatService;
    ISettingService settingService;
    IAccountManager accountManager;

    public GroupChatStructureBaseModel(Intent intent, Bundle bundle, boolean multiSelectEnabled, ModelDelegate delegate) {

        this.delegate = delegate;
        this.multiSelectEnabled = multiSelectEnabled;
        this.parserFactory = new ParserFactory();
        this.settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
        this.chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        this.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // The bundle is applied before the intent, so applyIntent can consult the restored
        // selected and unselectable maps when deciding what to add.
        applyBundle(bundle);
        applyIntent(intent);
    }

    private void applyBundle(Bundle bundle) {
        if (bundle == null)
            return;
        String department_id = bundle.getString("department_id");
        if (!TextUtils.isEmpty(department_id)) {
            departmentId = department_id;
        }
        // When a bundle is present, both maps are replaced by its values instead of the empty maps
        // from the field initializers.
        selectedMap = (Map<String, BaseSelectBean>) bundle.getSerializable("selectedIds");
        unselectableMap = (Map<String, BaseSelectBean>) bundle.getSerializable("unSelectableIds");
    }

    /**
     * 创建统一的搜索回调
     */
    public UIGetDataCallback<SearchResponse> createSearchCallback(final String strSearchKey, final Chatter me, final ISearchResultCallback<List<BaseSelectBean>> callback) {
        UIGetDataCallback<SearchResponse> result = getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse searchResponse) {
                // hasMore and searchKey are updated on every successful response, including empty
                // ones.
                hasMore = searchResponse.isHasMore();
                searchKey = searchResponse.getSearchKey();
                List<BaseSearchInfo> searchInfoList = searchResponse.getMetaList();
                // Only an empty first page counts as no result. An empty later page still goes
                // through onSuccess with the results gathered so far, and the offset still
                // advances.
                if (searchOffset == 0 && searchInfoList.size() == 0) {
                    callback.onNoResult(searchKey);
                } else {
                    // buildSelectBeans adds to the existing list, so after pages at offsets 0 and
                    // 50 the callback receives up to 100 beans in one list.
                    searchResults = buildSelectBeans(searchInfoList);
                    // Cross-tenant marking needs the current user. When that user could not be
                    // fetched, me is null and the beans keep their parsed state.
                    if (me != null) {
                        for (BaseSelectBean item : searchResults) {
                            // 类型 2 为人员，可转为 ChatterSelectBean
                            if (item.getType() == 2) {
                                ((ChatterSelectBean) item).setCrossTenant(!me.getTenantId().equals(((ChatterSelectBean) item).getTenantId()));
                            }
                        }
                    }
                    callback.onSuccess(searchResults);
                    // The offset moves only after the callback has run, so a search started from
                    // inside onSuccess would still use the old offset.
                    searchOffset = searchOffset + 50;
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // An error leaves the offset, results and hasMore unchanged, so retrying the same
                // search asks for the same page.
                Log.e("搜索人员会话异常, strSearchKey = [" + strSearchKey + "]");
                callback.onError(errorResult);
            }
        });
        return result;
    }

    @Override
    public void fetchChat(List<String> ids, final IGetDataCallback<Chat> callback) {
        UIGetDataCallback<Chat> uiCallback = getCallbackManager().wrapAndAddGetDataCallback(callback);
        // multiSelectEnabled is forwarded to observeChats along with the ids. Each chat emitted
        // goes to the caller's wrapped callback, and a stream error becomes an ErrorResult built
        // from the throwable's message.
        chatService.observeChats(Chat.Type.GROUP, multiSelectEnabled, ids)
                .subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chat>() {
                    @Override
                    public void accept(Chat chat) throws Exception {
                        handleChat(chat);
                    }

                    public void handleChat(Chat chat) {
                        uiCallback.onSuccess(chat);
                    }
                }, new ReportErrorConsumer() {
                    @Override
                    public void error(Throwable throwable) {
                        uiCallback.onError(new ErrorResult(throwable.getMessage()));
                    }
                });
    }

    @Override
    public void createGroupChat(String chatId, List<String> chatters, final IGetDataCallback<Chat> callback) {
        // Forwards the success or failure of addChatMembers unchanged to the caller's callback.
        UIGetDataCallback<Chat> dataCallback = getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
        chatService.addChatMembers(chatId, chatters, dataCallback);
    }

    @Override
    public void reset() {
        // Needed before a new search term. Without it the offset would continue from the old query
        // and new beans would be appended to the old list.
        searchOffset = 0;
        searchResults.clear();
    }

    @Override
    public boolean hasSelection() {
        // Reports whether the last search response said more results exist.
        return hasMore;
    }

    @Override
    public boolean isSearchEnabled() {
        return accountManager.isTenantIdZero();
    }

    private List<BaseSelectBean> buildSelectBeans(List<BaseSearchInfo> baseSearchInfos) {

        // Skips the logged-in user only when ignoreCurrentUser is set. It also skips entries the
        // parser cannot turn into a bean.
        for (BaseSearchInfo baseSearchInfo : baseSearchInfos) {
            //需要时跳过当前登录用户
            if (ignoreCurrentUser && baseSearchInfo.getId().equals(accountManager.getLoginInfo().getUserId())) {
                continue;
            }
            BaseSelectBean baseSelectBean = parserFactory.parse(baseSearchInfo);
            if (baseSelectBean == null) {
                continue;
            }
            // A bean is selectable unless its id is in unselectableMap, and selected if its id is
            // in selectedMap. Both key lists are copied again for each entry.
            baseSelectBean.setSelectable(!getSelectedIds().contains(baseSelectBean.getId()));
            baseSelectBean.setSelected(getSelectedMemberIds().contains(baseSelectBean.getId()));
            searchResults.add(baseSelectBean);
        }

        return searchResults;
    }

    /**
     * Both lookups use the base class's services, which are set before applyIntent runs, so
     * subclasses may call them from there.
     */
    protected Map<String, Chatter> getChatters(List<String> chatterIds) {
        return chatterService.getChatterMap(chatterIds);
    }

    protected Map<String, ChatChatter> getChatMembers(String chatId) {
        return chatService.getChatChatters(chatId);
    }

    @Override
    public boolean isBottomBarVisible() {
        return settingService.isShowMineEntry();
    }

    @Override
    public String getDepartmentId() {
        // Returns the search key from the most recent search response, or the initial empty key
        // before any search.
        return searchKey;
    }

    @Override
    public Map<String, BaseSelectBean> getSelectedMembers() {
        return selectedMap;
    }

    @Override
    public Map<String, BaseSelectBean> getUnselectableMembers() {
        return unselectableMap;
    }

    /**
     * Returns a fresh copy of the map's keys, so callers can change the list without touching the
     * map.
     */
    public List<String> getSelectedMemberIds() {
        return new ArrayList<>(selectedMap.keySet());
    }

    /**
     * 获取不可选列表
     */
    @Override
    public List<String> getSelectedIds() {
        return new ArrayList<String>(unselectableMap.keySet());
    }

    public boolean isSelected(String id) {
        return getSelectedMemberIds().contains(id);
    }

    @Override
    public void selectMember(BaseSelectBean memberBean) {
        // A repeated id is ignored, so the first bean stored for an id stays.
        if (selectedMap.keySet().contains(memberBean.getId())) {
            return;
        }
        selectedMap.put(memberBean.getId(), memberBean);
    }

    @Override
    public boolean canSelectMember(BaseSelectBean memberBean) {
        // Removes the id from selectedMap and returns true when it is present. Returns false and
        // changes nothing when the id was not selected.
        if (selectedMap.keySet().contains(memberBean.getId())) {
            selectedMap.remove(memberBean.getId());
            return true;
        }
        return false;
    }

    @Override
    public void setSelectedMembers(List<BaseSelectBean> selectedMembers) {
        // Replaces the whole selection. If the list holds duplicate ids, the last bean wins.
        selectedMap.clear();
        for (BaseSelectBean selectedMember : selectedMembers) {
            selectedMap.put(selectedMember.getId(), selectedMember);
        }
        // Re-marks every loaded search result so the list matches the new selection before the
        // delegate is notified.
        for (int i = 0; i < searchResults.size(); i++) {
            BaseSelectBean item = searchResults.get(i);
            item.setSelected(isSelected(item.getId()));
        }
        delegate.onSelectionChanged();
    }

    @Override
    public String getChatId() {
        // Returns departmentId, which comes from the bundle or from the subclass's intent.
        return departmentId;
    }

    /**
     * Called from the constructor after the bundle is applied. Implementations run before their
     * own class's field initializers and constructor bodies, so a field initializer in the
     * subclass overwrites any value applyIntent gave that field.
     */
    abstract public void applyIntent(Intent intent);

    protected ParserFactory getParserFactory() {
        return parserFactory;
    }

    /**
     * Callbacks to the owner. onDataLoaded fires after applyIntent's load is merged, and
     * onSelectionChanged fires after setSelectedMembers.
     */
    public interface ModelDelegate {
        void onDataLoaded();

        void onSelectionChanged();
    }
}
