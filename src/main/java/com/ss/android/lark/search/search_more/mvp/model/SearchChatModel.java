/*
 * Model for the group chat results screen. It pages through SEARCH_CHATS hits with a
 * SearchChatProxy and can pass a chat to the feed module's box hint.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.manager.LarkModuleManager;

import com.ss.android.lark.search.search_more.controller.SearchChatProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of group chats.
 */
public class SearchChatModel extends BaseSearchModel implements ISearchModelContract.ISearchChatModel {

    public SearchChatModel(Bundle bundle) {
        // Each model makes its own proxy, which the base constructor registers for the scene.
        super(bundle, Scene.Type.SEARCH_CHATS, new SearchChatProxy());
    }

    @Override
    public void moveChatOutOfBox(Chat chat, String from) {
        // Shows the box hint for the chat, passing on where the request came from.
        LarkModuleManager.getModule(IFeedModule.class).getBoxHint().showBoxHint(chat, from);
    }
}
