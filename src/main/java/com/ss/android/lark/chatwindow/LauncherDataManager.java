package com.ss.android.lark.chatwindow;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads what the chat window needs before it opens (the chat, the signed-in user as a member of it
 * and, in a one-to-one chat, the other member) and keeps the last result per chat, so that a chat
 * opened again shows at once.
 */
public class LauncherDataManager {
    private static final String TAG = "LauncherDataManager";

    private static volatile LauncherDataManager sInstance;

    private final Map<String, ChatWindowPrepareData> mPrepareDataMap = new ConcurrentHashMap<>();

    public static LauncherDataManager getInstance() {
        if (sInstance == null) {
            synchronized (LauncherDataManager.class) {
                if (sInstance == null) {
                    sInstance = new LauncherDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The prepare data loaded last for this chat, or null when none has been loaded.
     */
    @Nullable
    public ChatWindowPrepareData getPrepareData(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        return mPrepareDataMap.get(chatId);
    }

    /**
     * Hands out the kept prepare data when there is one, else loads it.
     */
    public void fetchPrepareData(String chatId, IGetDataCallback<ChatWindowPrepareData> callback) {
        ChatWindowPrepareData data = getPrepareData(chatId);
        if (data != null) {
            callback.onSuccess(data);
            return;
        }
        loadChatWindowData(chatId, callback);
    }

    /**
     * Loads the prepare data of the chat afresh and keeps it.
     */
    public void loadChatWindowData(final String chatId, final IGetDataCallback<ChatWindowPrepareData> callback) {
        if (TextUtils.isEmpty(chatId)) {
            callback.onError(new ErrorResult("chatId is empty"));
            return;
        }
        fetchChat(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                if (chat == null) {
                    callback.onError(new ErrorResult("cannot get Chat, chatId: " + chatId));
                    return;
                }
                IChatterService chatterService = getChatModule().getChatterService();
                String selfId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
                ChatChatter self = TextUtils.isEmpty(selfId) ? null : chatterService.getChatChatter(chatId, selfId);
                ChatChatter p2pChatter = null;
                if (chat.getType() == Chat.Type.P2P && !TextUtils.isEmpty(chat.getP2pChatterId())) {
                    p2pChatter = chatterService.getChatChatter(chatId, chat.getP2pChatterId());
                }
                ChatWindowPrepareData data = new ChatWindowPrepareData(chat, p2pChatter, self);
                mPrepareDataMap.put(chatId, data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, "load chat window data failed, chatId: " + chatId);
                callback.onError(errorResult);
            }
        });
    }

    public void fetchChat(String chatId, IGetDataCallback<Chat> callback) {
        IChatService chatService = getChatModule().getChatService();
        chatService.fetchChat(chatId, callback);
    }

    /**
     * Drops every kept result (names and texts change with the language), so each chat loads anew.
     */
    public void reload() {
        mPrepareDataMap.clear();
    }

    private static IChatModule getChatModule() {
        return LarkModuleManager.getModule(IChatModule.class);
    }
}
