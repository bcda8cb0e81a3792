/*
 * Model for the ding scene. It loads members with DingChatMemLoader and searches the loaded
 * members locally. Once the user has selected members, it builds a ToDingBean from the selected
 * message and the chatters whose ids are in the selected map. Both loads run on the IO scheduler.
 * The base-class selection is read only when the ding task runs, so the bean reflects whatever
 * setSelected has recorded by then.
 */
package com.ss.android.lark.groupchat.selectmember.model;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.model.loader.DingChatMemLoader;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ChatChatterSearcher;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearcher;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model for urgent message of a group chat.
 */
public class DingChatSelectModel extends BaseSelectMemberModel implements ISelectMemberModelContract.IDingMemberSelectModel {
    IChatterService chatterService3 = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    ChatChatterSearcher searcher = new ChatChatterSearcher();

    public DingChatSelectModel(SelectMemberInitData initData) {
        super(initData);
    }

    @Override
    public void loadData(IGetDataCallback<List<SelectBean>> callback) {
        final IGetDataCallback<List<SelectBean>> wrappedCallback = getCallbackManager().wrapCallback(callback);
        RxScheduledExecutor.justInIO(new DingChatMemLoader(initData, wrapLoadCallback(wrappedCallback)));
    }

    @Override
    public void search(String text, ISearchResultCallback<List<SelectBean>> callback) {
        if (CollectionUtils.isEmpty(getMembers())) {
            return;
        }
        searcher.setChatters(getMembers());
        searcher.search(text, wrapSearchCallback(callback));
    }

    @Override
    protected ISearcher getSearcher() {
        return searcher;
    }

    @Override
    public void loadDingMembers(IGetDataCallback<ToDingBean> callback) {
        // A null callback is allowed; the task still runs, but its result is dropped.
        final IGetDataCallback<ToDingBean> wrappedCallback = callback == null ? null : getCallbackManager().wrapAndAddGetDataCallback(callback);
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                // Without a selected message the task logs and stops, calling neither onSuccess
                // nor onError.
                if (initData.getSelectedMessage() == null) {
                    Log.e("urgent message is null");
                    return;
                }
                Message toDingMessage = initData.getSelectedMessage().getMessage();
                // Ids are copied on the IO thread, in the insertion order of the selected map.
                List<String> from = new ArrayList<>(getSelectedMap().keySet());
                Map<String, Chatter> chatterMap = chatterService3.getChatterMap(from);
                // A null map likewise ends the task without any callback.
                if (chatterMap == null) {
                    Log.e("ding chatters is null");
                    return;
                }
                // Copying the values gives the bean its own list, independent of the returned map.
                ToDingBean data = new ToDingBean(toDingMessage, new ArrayList<>(chatterMap.values()));
                if (wrappedCallback != null) {
                    wrappedCallback.onSuccess(data);
                }
            }
        });
    }
}
