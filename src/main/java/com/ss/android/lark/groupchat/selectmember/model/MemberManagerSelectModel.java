/*
 * Model for the member-management screen. In mode 1 it loads members with ReduceMemLoader for
 * removal, and in mode 2 with ShowMemLoader for display. removeMembers deletes the given ids from
 * the chat through the chat service. After a successful delete it drops those members from the
 * loaded list and clears the whole selection. From construction until onDestroy it listens for
 * chatter pushes and forwards each pushed chatter to its delegate, so setDelegate has to be called
 * before a push arrives.
 */
package com.ss.android.lark.groupchat.selectmember.model;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.model.loader.ReduceMemLoader;
import com.ss.android.lark.groupchat.selectmember.model.loader.ShowMemLoader;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ChatChatterSearcher;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearcher;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for managing group members: showing and removing them.
 */
public class MemberManagerSelectModel extends BaseSelectMemberModel implements ISelectMemberModelContract.IMemberManagerSelectModel {
    // 1: load members for removal, 2: only show members
    int mode;
    /**
     * Taken from the init data's chat and stays null when there is none.
     */
    String chatId;
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    ChatChatterSearcher searcher = new ChatChatterSearcher();
    private ISelectMemberModelContract.IMemberManagerSelectModel.Delegate delegate;
    private PushAnnotationCollector pushCollector;

    public MemberManagerSelectModel(SelectMemberInitData initData) {
        super(initData);
        mode = initData.getType();
        // Push handlers are registered as soon as the model exists and stay registered until
        // onDestroy.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
        Chat sourceChat = initData.getChat();
        if (sourceChat != null) {
            chatId = sourceChat.getId();
        }
    }

    @Override
    protected ISearcher getSearcher() {
        return searcher;
    }

    @Override
    public void loadData(IGetDataCallback<List<SelectBean>> callback) {
        final IGetDataCallback<List<SelectBean>> wrappedCallback = getCallbackManager().wrapAndAddGetDataCallback(callback);
        // The mode is read when loadData runs, so setReduceMode or setShowMode affects only later
        // loads; any other value starts no loader and never calls back.
        if (mode == 1) {
            RxScheduledExecutor.justInIO(new ReduceMemLoader(initData, wrapLoadCallback(wrappedCallback)));
        } else if (mode == 2) {
            RxScheduledExecutor.justInIO(new ShowMemLoader(initData, wrapLoadCallback(wrappedCallback)));
        }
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
    public void removeMembers(List<String> memberIds, IGetDataCallback<Chat> callback) {
        // Without a chat id nothing is deleted and the callback is never invoked.
        if (chatId == null) {
            return;
        }
        final IGetDataCallback<Chat> wrappedCallback = getCallbackManager().wrapCallback(callback);
        chatService.deleteChatMembers(chatId, memberIds, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat data) {
                // Local members are pruned only after the service reports success, so a failed
                // delete leaves the list and the selection untouched.
                removeFromMembers(memberIds);
                if (wrappedCallback != null) {
                    wrappedCallback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (wrappedCallback != null) {
                    wrappedCallback.onError(errorResult);
                }
            }
        });
    }

    @Override
    public void setReduceMode() {
        mode = 1;
    }

    @Override
    public void setShowMode() {
        mode = 2;
    }

    public void setDelegate(ISelectMemberModelContract.IMemberManagerSelectModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Push("pushChatters")
    public void onPushChatters(JSONObject jsonObject) {
        // Reads a Chatter stored under the key "chatter"; a payload without one is ignored.
        Chatter chatter = (Chatter) jsonObject.get("chatter");
        if (chatter != null) {
            delegate.onChatterPushed(chatter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops pushes from reaching a destroyed model.
        pushCollector.unregisterListeners();
    }

    private void removeFromMembers(List<String> memberIds) {
        if (CollectionUtils.isEmpty(memberIds)) {
            return;
        }
        List<SelectBean> toRemove = new ArrayList<>();
        // The nested scan collects every bean with a listed id, including repeats; e.g. removing
        // [B] from members [A, B, C] leaves [A, C].
        for (String memberId : memberIds) {
            for (SelectBean selectBean : members) {
                if (selectBean.getChatterId().equals(memberId)) {
                    toRemove.add(selectBean);
                }
            }
        }
        members.removeAll(toRemove);
        // The whole selection is cleared, not only the removed ids, while the selected flags on
        // the remaining beans are left as they were.
        selectedMap.clear();
    }
}
