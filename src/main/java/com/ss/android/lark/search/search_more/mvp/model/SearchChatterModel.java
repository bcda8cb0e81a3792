/*
 * Model for the people results screen. It pages through SEARCH_CHATTERS hits with a
 * SearchChatterProxy and can look up one chatter by id.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;

import com.ss.android.lark.search.search_more.controller.SearchChatterProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of people.
 */
public class SearchChatterModel extends BaseSearchModel implements ISearchModelContract.ISearchChatterModel {

    public SearchChatterModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_CHATTERS, new SearchChatterProxy());
    }

    @Override
    public void getChatterById(String chatterId, IGetDataCallback<Chatter> callback) {
        // Fetches the chatter from the chat module's chatter service. The answer reaches the
        // caller through the callback manager's wrapper, like the chat lookup in the base model.
        LarkModuleManager.getModule(IChatModule.class).getChatterService().fetchChatter(chatterId,
                getCallbackManager().wrapAndAddCallback(callback));
    }
}
