/*
 * Holds the state shared by the member-selection models: the loaded members, the latest search
 * results and a map of selected beans keyed by chatter id, and keeps the selected flags of all
 * three consistent. Subclasses run a loader and pass its callback through wrapLoadCallback, which
 * replaces the member list and adds pre-selected beans to the map. Searches go through
 * wrapSearchCallback, which marks each result by looking it up in the map. Toggles go through
 * setSelected so that the map, members and results agree. Each subclass supplies the searcher
 * behind the hint and searchability.
 */
package com.ss.android.lark.groupchat.selectmember.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearcher;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model data container providing methods for sub selectMember Model.
 */
public abstract class BaseSelectMemberModel extends BaseModel implements ISelectMemberModelContract.IBaseModel {
    SelectMemberInitData initData;
    List<SelectBean> members = new ArrayList<>();
    List<SelectBean> searchResults = new ArrayList<>();
    /**
     * Insertion-ordered, so iterating the selection yields chatters in the order they were picked
     * or loaded.
     */
    Map<String, SelectBean> selectedMap = new LinkedHashMap<>();
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();

    BaseSelectMemberModel(SelectMemberInitData initData) {
        this.initData = initData;
    }

    protected abstract ISearcher getSearcher();

    @Override
    public List<SelectBean> getMembers() {
        return members;
    }

    @Override
    public List<SelectBean> getSearchResults() {
        return searchResults;
    }

    /**
     * The chatters of the loaded members that the chatter service already holds (no request is
     * made), in member order.
     */
    @Override
    public Map<String, Chatter> getChatterMap() {
        // Collects ids in member order so the result keeps that order, and drops ids the cache
        // lacks; e.g. members A, B, C with only A and C cached give {A, C}.
        List<String> ids = new ArrayList<>();
        for (SelectBean member : members) {
            ids.add(member.getChatterId());
        }
        Map<String, Chatter> cached = chatterService.getCachedChatters(ids);
        Map<String, Chatter> chatterMap = new LinkedHashMap<>();
        for (String id : ids) {
            if (cached.get(id) != null) {
                chatterMap.put(id, cached.get(id));
            }
        }
        return chatterMap;
    }

    @Override
    public Map<String, SelectBean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public void setSelected(SelectBean selectBean, boolean isChecked) {
        String chatterId = selectBean.getChatterId();
        // The containment checks make repeats harmless: selecting an id already present keeps the
        // first stored bean, and deselecting an absent id changes nothing.
        if (isChecked && !selectedMap.keySet().contains(chatterId)) {
            selectedMap.put(chatterId, selectBean);
        } else if (!isChecked && selectedMap.keySet().contains(chatterId)) {
            selectedMap.remove(chatterId);
        }
        // Flags are rewritten even when the map did not change, so both lists always mirror the
        // requested state.
        updateMember(selectBean, isChecked);
        updateSearchResult(selectBean, isChecked);
    }

    private void updateMember(SelectBean selectBean, boolean isChecked) {
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        // Stops at the first bean with the same chatter id, so a later bean with a repeated id
        // keeps its old flag.
        for(SelectBean member : members) {
            if (member.getChatterId().equals(selectBean.getChatterId())) {
                member.setSelected(isChecked);
                break;
            }
        }
    }

    private void updateSearchResult(SelectBean selectBean, boolean isChecked) {
        if (CollectionUtils.isEmpty(searchResults)) {
            return;
        }
        for (SelectBean searchResult : searchResults) {
            if (searchResult.getChatterId().equals(selectBean.getChatterId())) {
                searchResult.setSelected(isChecked);
                break;
            }
        }
    }

    protected IGetDataCallback<List<SelectBean>> wrapLoadCallback(IGetDataCallback<List<SelectBean>> callback) {
        return new UIGetContinualDataCallback<>(new IGetDataCallback<List<SelectBean>>() {
            @Override
            public void onSuccess(List<SelectBean> data) {
                // Member state is replaced only on success; on error the members and the selection
                // stay as they were.
                members.clear();
                members.addAll(data);
                // Adds pre-selected beans without clearing the map first, so selections left from
                // an earlier load remain.
                for (SelectBean selectBean : members) {
                    if (selectBean.isSelected()) {
                        selectedMap.put(selectBean.getChatterId(), selectBean);
                    }
                }
                if (callback != null) {
                    // Passes the model's own list, so the caller holds the same list that
                    // getMembers returns.
                    callback.onSuccess(members);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    protected ISearchResultCallback<List<SelectBean>> wrapSearchCallback(ISearchResultCallback<List<SelectBean>> callback) {
        return new ISearchResultCallback<List<SelectBean>>() {
            @Override
            public void onSuccess(List<SelectBean> data, String tag) {
                // Flags are rewritten from the selected map, so results show choices made before
                // this search.
                for (SelectBean selectBean : data) {
                    if (selectedMap.keySet().contains(selectBean.getChatterId())) {
                        selectBean.setSelected(true);
                    } else {
                        selectBean.setSelected(false);
                    }
                }
                // Replaces rather than clears the list, so a list handed out earlier by
                // getSearchResults keeps the old results.
                searchResults = data;
                if (callback != null) {
                    callback.onSuccess(data, tag);
                }
            }

            @Override
            public void onError(String tag) {
                // A failed search leaves an empty list, so later selection updates find no stale
                // results.
                searchResults = new ArrayList<>();
                if (callback != null) {
                    callback.onError(tag);
                }
            }
        };
    }

    @SuppressLint("CheckResult")
    @Override
    public void getChatter(String chatterId, String chatId, IGetDataCallback<Chatter> callback) {
        // With no chat id the chatter is fetched on its own. Otherwise it is fetched as a member
        // of that chat and picked out of the returned map by id, giving null if the map lacks it.
        if (TextUtils.isEmpty(chatId)) {
            final IGetDataCallback<Chatter> wrappedCallback = getCallbackManager().wrapAndAddGetDataCallback(callback);
            chatterService.fetchChatter(chatterId, new IGetDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter result) {
                    wrappedCallback.onSuccess(result);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    wrappedCallback.onError(errorResult);
                }
            });

        } else {
            chatterService.fetchChatChatters(chatId, Collections.singletonList(chatterId), getCallbackManager().wrapCallback
                    (new IGetDataCallback<Map<String, ChatChatter>>() {
                @Override
                public void onSuccess(Map<String, ChatChatter> chatChatterMap) {
                    callback.onSuccess(chatChatterMap.get(chatterId));
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    callback.onError(errorResult);
                }
            }));
        }
    }

    @Override
    public void clearSearchResults() {
        // Clears in place, so a list previously returned by getSearchResults becomes empty as
        // well.
        searchResults.clear();
    }

    @Override
    public String getSearchHint() {
        return getSearcher().getHint();
    }

    @Override
    public boolean isSearchable() {
        return getSearcher().isSearchable();
    }
}
