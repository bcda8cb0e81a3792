/*
 * Model for picking a chat's new owner: loadData runs ChangeOwnerLoader on the IO scheduler and
 * stores its members through the base load wrapper, and search filters those loaded members with a
 * ChatChatterSearcher.
 */
package com.ss.android.lark.groupchat.selectmember.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.model.loader.ChangeOwnerLoader;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ChatChatterSearcher;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearcher;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.util.List;

/**
 * Model for transferring group chat ownership.
 */
public class ChangeOwnerSelectModel extends BaseSelectMemberModel {

    ChatChatterSearcher searcher = new ChatChatterSearcher();

    public ChangeOwnerSelectModel(SelectMemberInitData initData) {
        super(initData);
    }

    @Override
    protected ISearcher getSearcher() {
        return searcher;
    }

    @Override
    public void loadData(IGetDataCallback<List<SelectBean>> callback) {
        // The base load wrapper sits inside, so members and selection are updated before the
        // caller's wrapped callback sees the result.
        final IGetDataCallback<List<SelectBean>> wrappedCallback = getCallbackManager().wrapCallback(callback);
        RxScheduledExecutor.justInIO(new ChangeOwnerLoader(initData, wrapLoadCallback(wrappedCallback)));
    }

    @Override
    public void search(String text, ISearchResultCallback<List<SelectBean>> callback) {
        // Before a successful load there is nothing to search, and the callback is not called at
        // all.
        if (CollectionUtils.isEmpty(getMembers())) {
            return;
        }
        // The searcher is given the current members on every search, so it follows reloads.
        searcher.setChatters(getMembers());
        searcher.search(text, wrapSearchCallback(callback));
    }
}
