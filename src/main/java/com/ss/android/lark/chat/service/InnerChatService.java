package com.ss.android.lark.chat.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;

public interface InnerChatService extends IChatService {
    Chat getChatByChatterId(String chatterId);

    Chat createChat(Chat.Type type, boolean isPublic, List<String> chatterIds);

    /**
     * The callback is a raw type, so its result type is not checked at compile time.
     */
    void fetchChatInfo(String chatId,String id,final IGetDataCallback callback);


    /**
     * Moves the chat's read position (the last message read) to readPosition; callback may be null.
     */
    void updateReadPosition(String chatId, int readPosition, IGetDataCallback<Chat> callback);
}
