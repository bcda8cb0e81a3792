/*
 * Model for the help desk results screen. It pages through SEARCH_ONCALL hits with a
 * SearchOnCallProxy and can find the chat id of a help desk for the logged-in user.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oncall.IOnCallModule;

import com.ss.android.lark.search.search_more.controller.SearchOnCallProxy;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.entity.Scene;

/**
 * "Search more" of help desks.
 */
public class SearchOnCallModel extends BaseSearchModel implements ISearchModelContract.ISearchOnCallModel {

    public SearchOnCallModel(Bundle bundle) {
        super(bundle, Scene.Type.SEARCH_ONCALL, new SearchOnCallProxy());
    }

    @Override
    public void getOnCallChatId(String onCallId, IGetDataCallback<String> callback) {
        // The callback is wrapped first so that the early error below also reaches the caller
        // through the callback manager.
        IGetDataCallback<String> proxy = getCallbackManager().wrapAndAddCallback(callback);
        String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        // Without a logged-in user id, no fetch is made and the caller gets an error at once.
        if (TextUtils.isEmpty(userId)) {
            proxy.onError(new ErrorResult("login user id is empty"));
            return;
        }
        // The user id and the help desk id together select the chat; the answer comes back through
        // the wrapped callback.
        LarkModuleManager.getModule(IOnCallModule.class).fetchOnCallChatId(userId, onCallId, proxy);
    }
}
