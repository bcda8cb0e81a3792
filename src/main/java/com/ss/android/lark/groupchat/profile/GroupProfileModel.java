/*
 * Model side of the group profile screen. create fetches the chatter and chat services from the
 * chat module, so it must run before any load call. It holds a Chat and an inviter id set from
 * outside. loadChat sends both to updateChatTag and passes on the result, and loadChatter looks up
 * a chatter on an IO thread. Both wrap their callbacks through the base model's callback manager.
 */
package com.ss.android.lark.groupchat.profile;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

public class GroupProfileModel extends BaseModel implements IGroupProfileContract.IModel {
    private IChatterService chatterService;
    private IChatService chatService;
    private Chat chat;
    private String inviterId;

    @Override
    public void create() {
        super.create();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    @Override
    public void loadChatter(String chatterId, IGetDataCallback<Chatter> callback) {
        // The wrapped callback is invoked from the IO task started by justInIO.
        final IGetDataCallback wrappedCallback = getCallbackManager().wrapAndAddCallback((ICallback) callback);
        RxScheduledExecutor.justInIO(() -> {
            Chatter chatter = chatterService.getChatterById(chatterId);
            // A missing chatter is reported through onError instead of as a null success.
            if (chatter != null) {
                wrappedCallback.onSuccess(chatter);
            } else {
                wrappedCallback.onError(new ErrorResult("chatter is null"));
            }
        });
    }

    @Override
    public void setChat(Chat chat) {
        this.chat = chat;
    }

    /**
     * The value is stored as inviterId, which loadChat needs to be non-empty.
     */
    @Override
    public void setChatId(String inviterId) {
        this.inviterId = inviterId;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public void loadChat(IGetDataCallback<Chat> callback) {
        // A null or empty inviter id fails at once without touching the service; the callback
        // itself may be null.
        if (TextUtils.isEmpty(inviterId)) {
            if (callback != null) {
                callback.onError(new ErrorResult("inviter id is empty"));
            }
            return;
        }
        // Needs setChat to have been called first, since the chat's id is read here.
        chatService.updateChatTag(chat.getId(), inviterId, getCallbackManager().wrapAndAddCallback((ICallback) new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat data) {
                // Null checks let callers pass no callback and still trigger the update.
                if (callback != null) {
                    callback.onSuccess(data);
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

}
