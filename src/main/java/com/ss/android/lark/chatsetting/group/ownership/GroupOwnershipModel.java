/*
 * Wraps the chat service calls for one group chat's owner-only settings: transferring ownership,
 * setting who may edit info, add members, use @all or share the card, system message visibility,
 * and disbanding. Every request reads the Chat stored by setChat, so setChat must come before any
 * of them. Results go to the caller's IGetDataCallback; changeOwner and
 * updateOnlyOwnerEditGroupInfo route theirs through an RxJava Observable subscribed on the io
 * scheduler and observed on the main thread. Push listeners registered in init report changes to
 * this chat, and its dissolution, through the Delegate that release clears.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.event.DissolveGroupByLocalEvent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 群主变更
 */
public class GroupOwnershipModel extends BaseModel implements IGroupOwnershipContract.IModel {
    private PushAnnotationCollector pushCollector;
    /**
     * Set by the presenter's constructor; onPushChats and onPushChatUsers report to it.
     */
    private IGroupOwnershipContract.IModel.Delegate delegate;
    IChatService chatService= LarkModuleManager.getModule(IChatModule.class).getChatService();
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();


    /**
     * The chat this screen manages; its id keys every service request and both push filters below.
     */
    private Chat chat;

    @Override
    public void init() {
        super.init();
        // Listening for pushes starts here and stops in release.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void release() {
        super.release();
        pushCollector.unregisterListeners();
        // Dropping the delegate after release means the model no longer refers back to the
        // presenter.
        delegate = null;
    }
    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setChat(Chat chat) {
        this.chat = chat;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public void changeOwner(final Chatter chatter,final IGetDataCallback callback) {
        // The callback-based service call is wrapped in an Observable so the request is issued on
        // the io scheduler and both outcomes reach the callback on the main thread.
        Observable.create(new ObservableOnSubscribe<Chat>() {
            @Override
            public void subscribe(final ObservableEmitter<Chat> emitter) throws Exception {
                // The chat id and the chosen chatter's id are sent as the new owner; the returned
                // chat carries the new owner.
                chatService.updateChatOwner(chat.getId(), chatter.getId(), getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                        emitter.onNext(chat);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The ErrorResult is cut down to its message here and rebuilt from that
                        // message in the error consumer, so only the text reaches the caller.
                        emitter.onError(new Throwable(errorResult.getErrorMsg()));
                    }
                }));
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chat>() {
                    @Override
                    public void accept(Chat chat) throws Exception {
                        callback.onSuccess(chat);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(new ErrorResult(throwable.getMessage()));
                    }
                });
    }

    @Override
    public void updateOnlyOwnerEditGroupInfo(final boolean onlyOwnerEditGroupInfo,final IGetDataCallback callback) {
        // Same Observable path as changeOwner; the flag goes with the chat id through
        // updateChatNotify and the returned chat goes to the callback.
        Observable.create(new ObservableOnSubscribe<Chat>() {
            @Override
            public void subscribe(final ObservableEmitter<Chat> emitter) throws Exception {
                chatService.updateChatNotify(chat.getId(), onlyOwnerEditGroupInfo,  getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                        emitter.onNext(chat);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        emitter.onError(new Throwable(errorResult.getErrorMsg()));
                    }
                }));
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chat>() {
                    @Override
                    public void accept(Chat chat) throws Exception {
                        callback.onSuccess(chat);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(new ErrorResult(throwable.getMessage()));
                    }
                });
    }

    @Override
    public void updateAddMemberPermission(boolean canAddMember, final IGetDataCallback<Chat> callback) {
        // True asks for owner-only adding: true maps to ONLY_OWNER, false to ALL_MEMBERS.
        Chat.AddMemberPermission permission = canAddMember ? Chat.AddMemberPermission.ONLY_OWNER : Chat.AddMemberPermission.ALL_MEMBERS;
        // Unlike changeOwner this call is not moved to another scheduler; the callback is
        // null-checked before each outcome is passed on.
        chatService.updateAddMemberPermission(chat.getId(), permission, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {

            @Override
            public void onSuccess(Chat chat) {
                if (callback != null) {
                    callback.onSuccess(chat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void updateAtAllPermission(boolean canAtAll, final IGetDataCallback<Chat> callback) {
        // As with adding members, true limits @all to the owner and false opens it to all members.
        Chat.AtAllPermission permission = canAtAll ? Chat.AtAllPermission.ONLY_OWNER : Chat.AtAllPermission.ALL_MEMBERS;
        chatService.updateAtAllPermission(chat.getId(), permission, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (callback != null) {
                    callback.onSuccess(chat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void updateShareCardPermission(boolean canShare, final IGetDataCallback<Chat> callback) {
        // Here true allows sharing the group card (ALLOWED) and false forbids it, the opposite
        // sense to the two owner-only flags above.
        Chat.ShareCardPermission permission = canShare?Chat.ShareCardPermission.ALLOWED:Chat.ShareCardPermission.NOT_ALLOWED;
        chatService.updateShareCardPermission(chat.getId(), permission, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (callback != null) {
                    callback.onSuccess(chat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void saveSystemMessageVisible(Chat.SystemMessageVisible visible, final IGetDataCallback<Chat> callback) {
        // The caller's callback goes straight to the service, without being wrapped by the
        // callback manager.
        chatService.saveSystemMessageVisible(chat.getId(),visible,callback);
    }

    @Override
    public void updateSystemMessageVisible(Chat.SystemMessageVisible visible, final IGetDataCallback<Chat> callback) {
        chatService.updateSystemMessageVisible(chat.getId(),visible,callback);
    }

    @Override
    public void disbandGroup(final IGetDataCallback<Chat> callback) {
        // Triggered with true before the request is sent; onError below triggers it again with
        // false, so on failure listeners receive both events in turn.
        EventBus.getDefault().trigger(new DissolveGroupByLocalEvent(chat.getId(), true));
        // The chat status is set to DELETED, sent as its number.
        chatService.updateChatStatus(chat.getId(), Chat.Status.DELETED.getNumber(), getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (callback != null) {
                    // Logging and the success callback both run only when a callback was given.
                    Log.i("disband chat success:" + chat.getId());
                    callback.onSuccess(chat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                EventBus.getDefault().trigger(new DissolveGroupByLocalEvent(chat.getId(), false));
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    /**
     * Pushes for other chats are ignored; a push for this chat goes to the delegate so the view
     * shows the updated chat.
     */
    @Push("pushChats")
    public void onPushChats(JSONObject jsonObject) {
        Chat chat = (Chat) jsonObject.get("chat");
        if (chat.getId().equals(this.chat.getId())) {
            delegate.onChatUpdated(chat);
        }
    }

    /**
     * 主动离开群后，删除群成员的推送（自己离开群聊).
     * <p>
     * - 设置-群主变更页面响应<p>
     */
    @Push("pushChatRemoveUsers")
    public void onPushChatUsers(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Chat chat = (Chat) jsonObject.get("chat");
        if (chat == null) {
            return;
        }
        // Only the keys of params_chatters are read, to test whether the current account's user id
        // is among the removed users.
        Map<String, String> map = (Map<String, String>) jsonObject.get("params_chatters");
        if(map.containsKey(accountManager.getUserId())&&chat.getId().equals(this.chat.getId())){
            Log.i("PUSH_CHAT_REMOVE_USERS self is not in this chat:" + chat.getId());
            // Removal of the current user is reported only if the chat is also dissolved, and then
            // with the chat's owner id; otherwise the push is only logged.
            if(chat.isDissolved()){
                delegate.onSelfRemoved(chat.getOwnerId());
            }
        }
    }
}
