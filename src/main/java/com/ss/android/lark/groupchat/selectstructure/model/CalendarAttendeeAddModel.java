/*
 * Loads the calendar attendee picker. The ids passed as "disabledMembersId" are looked up as
 * chatters, turned into beans and added to the inherited unselectable map, and then the delegate
 * is told the data is ready. Each search fetches the current user first and then asks for
 * recommended results in pages of 50. needSearchOuterUser is passed through, so the search service
 * decides whether outside users are included. No chat is bound to this picker, so getChat yields
 * null and initWithChat reports nothing.
 */
package com.ss.android.lark.groupchat.selectstructure.model;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程参会人搜索、添加
 */
public class CalendarAttendeeAddModel extends GroupChatStructureBaseModel {

    /**
     * This class's own search and chatter service handles. They are assigned in the constructor
     * body, which runs only after the base constructor has already called applyIntent, so
     * applyIntent must not use them.
     */
    ISearchService searchService;
    IChatterService chatterDataService;
    boolean needSearchOuterUser;

    public CalendarAttendeeAddModel(Intent intent, Bundle bundle, ModelDelegate delegate) {
        super(intent, bundle, false, delegate);
        this.chatterDataService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
    }

    @Override
    public void applyIntent(Intent intent) {
        Bundle args = intent.getExtras();
        final List<String> disabledMembersIds = (List<String>) args.getSerializable("disabledMembersId");
        // Set while the base constructor calls applyIntent. The field has no initializer, so the
        // value survives the rest of construction and is read by every later search.
        needSearchOuterUser = (boolean) args.getSerializable("needSearchOuterUser");

        // The chatter lookup runs inside the producer handed to execInIO. Its map is merged in
        // consume, and only then does onDataLoaded fire, so the view sees disabled attendees as
        // unselectable from its first load.
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<Map<String, BaseSelectBean>>() {
            @Override
            public Map<String, BaseSelectBean> produce() {
                return buildMap();
            }

            public Map<String, BaseSelectBean> buildMap() {
                Map<String, BaseSelectBean> map = new HashMap<>();
                // getChatters uses the base class's chatterService, which is already set when the
                // base constructor calls applyIntent. An id with no chatter in the returned map
                // produces no bean.
                for (Chatter chatter : getChatters(disabledMembersIds).values()) {
                    map.put(chatter.getId(), getParserFactory().parseChatter(chatter));
                }
                return map;
            }
        }, new RxScheduledExecutor.Consumer<Map<String, BaseSelectBean>>() {
            @Override
            public void consume(Map<String, BaseSelectBean> result) {
                handleResult(result);
            }

            public void handleResult(Map<String, BaseSelectBean> result) {
                unselectableMap.putAll(result);

                delegate.onDataLoaded();
            }
        });
    }

    @Override
    public void searchMembers(final String strSearchKey
            , final boolean fuzzyKeyMatch
            , final IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>> callback) {
        // The current user is fetched first so that search results can be flagged as cross-tenant.
        // If that fetch fails, the same search still runs with a null user and no flagging
        // happens.
        UIGetDataCallback<Chatter> getMeCallback = getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter me) {
                // Asks for the window from searchOffset to searchOffset + 50, e.g. 0 to 50 on the
                // first query and 50 to 100 after one successful page. fuzzyKeyMatch is not passed
                // to this search.
                searchService.searchRecommendedWithFlag(strSearchKey
                        , searchOffset
                        , searchOffset + 50
                        , needSearchOuterUser
                        , createSearchCallback(strSearchKey, me, callback));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                searchService.searchRecommendedWithFlag(strSearchKey
                        , searchOffset
                        , searchOffset + 50
                        , needSearchOuterUser
                        , createSearchCallback(strSearchKey, null, callback));
            }
        });
        chatterDataService.fetchCurrentChatter(getMeCallback);
    }

    @Override
    public Chat getChat() {
        return null;
    }

    @Override
    public void initWithChat(String chatId, Chat chat, List<String> selectedIds) {
        //do nothing
    }
}
