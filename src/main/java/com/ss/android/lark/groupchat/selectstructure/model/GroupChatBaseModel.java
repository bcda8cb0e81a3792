/*
 * Shared base for pickers tied to a group chat. Subclasses fill the chat field from their intent,
 * and this class returns it, scopes member searches to that chat's id and reports the finally
 * chosen ids to search as feedback. Each search first fetches the current user, then asks
 * searchByQueryIdsAndFlag for one page of 50. The response goes to the shared search callback from
 * the base model.
 */
package com.ss.android.lark.groupchat.selectstructure.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupChatBaseModel extends GroupChatStructureBaseModel {
    /**
     * Assigned by the subclasses' applyIntent, which runs inside the base constructor before this
     * class's constructor body. It is null when the intent carried no chat.
     */
    Chat chat;
    IChatterService chatterDataService;
    ISearchService searchService;

    public GroupChatBaseModel(Intent intent, Bundle bundle, boolean multiSelectEnabled, ModelDelegate delegate) {
        super(intent, bundle, multiSelectEnabled, delegate);
        // Set after applyIntent has run, so subclasses must not call these services from
        // applyIntent. They use the base class's chatterService and chatService there instead.
        this.chatterDataService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    // 上报所选结果的搜索反馈
    @Override
    public void initWithChat(String chatId, Chat chat, final List<String> selectedIds) {
        // Nothing is reported without a chat id, so an empty id skips the feedback call.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        List<Feedback> feedback = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            // Ranks are 1-based in list order: for ids [a, b] the feedback entries are (1, 1, a)
            // and (2, 1, b).
            feedback.add(new Feedback(i + 1, 1, selectedIds.get(i)));
        }
        // The scene is keyed by the chat passed in, with an empty id when that chat is null. A
        // failed upload is only logged.
        this.searchService.putSearchFeedback(chatId, new Scene(chat == null ? "" : chat.getId(), Scene.Type.ADD_CHAT_CHATTERS), feedback, new IGetDataCallback<PutSearchEntityResponse>() {
            @Override
            public void onSuccess(PutSearchEntityResponse putSearchEntityResponse) {
                //这里不需要再做事情了
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("put search history failed: " + errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void searchMembers(final String strSearchKey
            , final boolean fuzzyKeyMatch
            , final IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>> callback) {
        // The query id list holds just this chat's id, or stays empty when no chat is bound.
        final List<String> ids = new ArrayList<String>();
        if (null != chat) {
            ids.add(chat.getId());
        }
        // The current user is used only to mark cross-tenant results. If fetching it fails, the
        // identical search runs with a null user.
        UIGetDataCallback<Chatter> getMeCallback = getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter me) {
                // Asks for results from searchOffset to searchOffset + 50 and forwards
                // fuzzyKeyMatch unchanged.
                searchService.searchByQueryIdsAndFlag(strSearchKey
                        , searchOffset
                        , searchOffset + 50
                        , ids
                        , fuzzyKeyMatch
                        , createSearchCallback(strSearchKey, me, callback));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                searchService.searchByQueryIdsAndFlag(strSearchKey
                        , searchOffset
                        , searchOffset + 50
                        , ids
                        , fuzzyKeyMatch
                        , createSearchCallback(strSearchKey, null, callback));
            }
        });
        chatterDataService.fetchCurrentChatter(getMeCallback);
    }
}
