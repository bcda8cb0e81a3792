package com.ss.android.lark.chatsetting.p2p;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.Shortcut;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.profile.service.ProfileResponse;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

/**
 * The one-to-one chat's settings: the other chatter and the chat the page was opened with, and the
 * chatter's profile (a user's; a bot has none), loaded once the model is created. The data reaches
 * the presenter through the data-ready callback, also when it was loaded before the callback was
 * set, after the delegate was told whether the chat is on top of the feed and notifies. The switches change the
 * chat on the server; each change is reported to the delegate once the server took it.
 */
public class P2pSettingModel extends BaseModel implements IP2pSetting.IModel {

    private Chatter chatter;
    private Chat chat;
    private Delegate delegate;
    private IDataReadyCallback dataReadyCallback;
    private IChatService chatService;
    private boolean loaded;
    private boolean loadFailed;
    private Profile profile;

    public P2pSettingModel(Chatter chatter, Chat chat) {
        this.chatter = chatter;
        this.chat = chat;
    }

    @Override
    public void create() {
        super.create();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        if (chatter == null || chat == null) {
            onLoaded(false, null);
            return;
        }
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                // the shortcut switch first shows whether the chat is on top of the feed (one of its shortcuts)
                boolean onTop = false;
                for (Shortcut shortcut : LarkModuleManager.getModule(IFeedModule.class).getShortcutService().loadShortcutInfo().shortcuts) {
                    onTop |= chat.getId().equals(shortcut.getChannel().getId());
                }
                if (delegate != null) {
                    delegate.onMuteChanged(onTop);
                    delegate.onNotifyChanged(chat.isRemind());
                }
                if (chatter.getType() != Chatter.ChatterType.USER) {
                    onLoaded(true, null);
                    return;
                }
                LarkModuleManager.getModule(IProfileModule.class).getProfileService().fetchProfile(chatter.getId(),
                        new IGetDataCallback<ProfileResponse>() {
                            @Override
                            public void onSuccess(ProfileResponse data) {
                                onLoaded(data != null && data.profile != null, data == null ? null : data.profile);
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                Profile local = LarkModuleManager.getModule(IProfileModule.class).getProfileService()
                                        .getLocalProfile(chatter.getId());
                                onLoaded(local != null, local);
                            }
                        });
            }
        });
    }

    private void onLoaded(boolean ok, Profile profile) {
        IDataReadyCallback callback;
        synchronized (this) {
            loaded = true;
            loadFailed = !ok;
            this.profile = profile;
            callback = dataReadyCallback;
        }
        deliver(callback);
    }

    private void deliver(IDataReadyCallback callback) {
        if (callback == null) {
            return;
        }
        if (loadFailed) {
            callback.onLoadFailed();
        } else {
            callback.onDataReady(chatter, chat, profile);
        }
    }

    @Override
    public void setDataReadyCallback(IDataReadyCallback iDataReadyCallback) {
        boolean ready;
        synchronized (this) {
            dataReadyCallback = iDataReadyCallback;
            ready = loaded;
        }
        if (ready) {
            deliver(iDataReadyCallback);
        }
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The chat as the server has it now.
     */
    @Override
    public void loadChat(IGetDataCallback<Chat> callback) {
        chatService.loadChatInfo(chat.getId(), callback);
    }

    @Override
    public Chatter getChatter() {
        return chatter;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    /**
     * Translation is offered for chats with users, not in secret chats.
     */
    @Override
    public boolean isTranslateEnabled() {
        return chatter != null && chatter.getType() == Chatter.ChatterType.USER && chat != null && !chat.isSecret();
    }

    @Override
    public void updateAutoTranslate(final boolean enabled, final IGetDataCallback<Chat> callback) {
        final Chat oldChat = chat;
        chatService.loadChatInfo(chat.getId(), new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat data) {
                Chat newChat = data == null ? oldChat : data;
                newChat.setAutoTranslate(enabled);
                chat = newChat;
                if (delegate != null) {
                    delegate.onChatChanged(oldChat, newChat);
                }
                if (callback != null) {
                    callback.onSuccess(newChat);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * A group can be made from a chat with another user who can still join groups.
     */
    @Override
    public boolean canCreateGroup() {
        return chatter != null && chatter.getType() == Chatter.ChatterType.USER && !chatter.isDimission()
                && !LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isCurrentUser(chatter.getId());
    }

    @Override
    public void setNotifyEnabled(final boolean enabled) {
        // the chat's notifications are its remind setting (updateChatNotify sets the chat's lock)
        chatService.updateChatSetting(chat.getId(), enabled, new IGetDataCallback<ChatSetting>() {
            @Override
            public void onSuccess(ChatSetting data) {
                if (delegate != null) {
                    delegate.onNotifyChanged(enabled);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    @Override
    public void setMuteEnabled(final boolean enabled) {
        chatService.updateChatNotify(chat.getId(), !enabled, new ChatUpdate() {
            @Override
            void onUpdated() {
                delegate.onAutoTranslateChanged(enabled);
            }
        });
    }

    @Override
    public void setTopEnabled(final boolean enabled) {
        chatService.updateChatPin(chat.getId(), enabled, new ChatUpdate() {
            @Override
            void onUpdated() {
                delegate.onMuteChanged(enabled);
            }
        });
    }

    /** A change the server took: the kept chat becomes the server's and the delegate is told. */
    private abstract class ChatUpdate implements IGetDataCallback<Chat> {
        abstract void onUpdated();

        @Override
        public void onSuccess(Chat data) {
            if (data != null) {
                Chat oldChat = chat;
                chat = data;
                if (delegate != null) {
                    delegate.onChatChanged(oldChat, data);
                }
            }
            if (delegate != null) {
                onUpdated();
            }
        }

        @Override
        public void onError(ErrorResult errorResult) {
        }
    }
}
