/*
 * Keeps the editor's chat id, the kind of edit and the chat as last loaded. loadGroupInfo loads
 * the chat, which stores it in currentChat, then checks the user's rights and hands both back;
 * loadAvatar and the owner test in checkAdminPermission read that stored chat, so they depend on a
 * finished load. updateChat sends the text to the chat service as name or description according to
 * editInfoType.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.mvp.BaseModel;

import java.util.Map;

/**
 * The group info editor's data: the chat (loaded by id), whether the user may edit it (its owner or
 * one of its admins), its avatar, and the edit sent to the chat service: the name for a name edit,
 * the description for a description edit.
 */
public class GroupInfoEditModel extends BaseModel implements IGroupInfoEditContract.IModel {
    private final Context context;
    private final String chatId;
    /**
     * Compared with LarkGroupInfoEditActivity's EDIT_INFO_TYPE_NAME and EDIT_INFO_TYPE_DESC; any
     * other value makes updateChat fail.
     */
    private final int editInfoType;
    /**
     * Looked up as the model is built, not in create.
     */
    private final IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    /**
     * Null until loadChat succeeds.
     */
    private Chat currentChat;

    public GroupInfoEditModel(Context context, String chatId, int editInfoType) {
        this.context = context;
        this.chatId = chatId;
        this.editInfoType = editInfoType;
    }

    /** The chat and whether the user may edit it, as the editor opens. */
    public static class GroupInfoInitData {
        private final Chat chat;
        /**
         * Also true for the chat's owner, since checkAdminPermission answers true for the owner.
         */
        private final boolean isAdmin;

        public GroupInfoInitData(Chat chat, boolean isAdmin) {
            this.chat = chat;
            this.isAdmin = isAdmin;
        }

        public Chat getChat() {
            return chat;
        }

        public boolean isAdmin() {
            return isAdmin;
        }
    }

    @Override
    public void loadChat(String chatId, final IGetDataCallback<Chat> callback) {
        chatService.loadChatInfo(chatId, getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                // Stored before the caller hears, so a caller that chains checkAdminPermission or
                // loadAvatar from this callback sees the new chat.
                currentChat = chat;
                callback.onSuccess(chat);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    @Override
    public void loadAvatar(IGetDataCallback<Drawable> callback) {
        // Before a load finishes there is no chat to draw, so the caller gets an error.
        if (currentChat == null) {
            callback.onError(new ErrorResult("chat is not loaded"));
            return;
        }
        // The avatar is drawn from the chat id plus ".jpg" and the chat's avatar key.
        Bitmap avatar = FakeAvatarCreator.createFakeAvatarForGroupChat(context, currentChat.getId() + ".jpg",
                currentChat.getAvatarKey());
        callback.onSuccess(new BitmapDrawable(context.getResources(), avatar));
    }

    @Override
    public void loadGroupInfo(final IGetDataCallback<GroupInfoInitData> callback) {
        loadChat(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(final Chat chat) {
                // Runs after the load has stored the chat, so the owner test in
                // checkAdminPermission reads the chat just loaded.
                checkAdminPermission(chat.getId(), new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isAdmin) {
                        callback.onSuccess(new GroupInfoInitData(chat, isAdmin));
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.onError(errorResult);
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    /** Sends the edited text as the chat's name or description, as the editor was opened for. */
    @Override
    public void updateChat(String newName, IGetDataCallback<Chat> callback) {
        IGetDataCallback<Chat> wrapped = getCallbackManager().wrapAndAddGetDataCallback(callback);
        // Both kinds send the same text parameter; for a description edit newName carries the
        // description.
        if (editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_NAME) {
            chatService.updateChatName(chatId, newName, wrapped);
        } else if (editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_DESC) {
            chatService.updateChatDescription(chatId, newName, wrapped);
        } else {
            // The error goes through the wrapped callback, the same path a failed server call
            // takes.
            wrapped.onError(new ErrorResult("this editor changes only a group's name or description"));
        }
    }

    @Override
    public Chat getCurrentChat() {
        return currentChat;
    }

    /** True for the chat's owner and for its admins. */
    @Override
    public void checkAdminPermission(String chatId, final IGetDataCallback<Boolean> callback) {
        final String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        // The owner is answered at once without a server call; with no chat loaded, even the owner
        // goes through the admin fetch.
        if (currentChat != null && userId.equals(currentChat.getOwnerId())) {
            callback.onSuccess(true);
            return;
        }
        chatService.fetchChatAdmins(chatId, getCallbackManager().wrapAndAddGetDataCallback(
                new IGetDataCallback<Map<String, ChatChatter>>() {
                    @Override
                    public void onSuccess(Map<String, ChatChatter> admins) {
                        // The admin map is keyed by user id: user "u1" with admins {"u1": ...}
                        // gets true, and a null map counts as not an admin.
                        callback.onSuccess(admins != null && admins.containsKey(userId));
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.onError(errorResult);
                    }
                }));
    }
}
