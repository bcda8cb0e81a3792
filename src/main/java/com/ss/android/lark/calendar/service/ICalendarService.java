package com.ss.android.lark.calendar.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * Calendar services that other modules use.
 */
public interface ICalendarService {
    void getChat(String chatId, IGetDataCallback<Chat> callback);

    void startPush();

    /** startPush, as the SDK's start names it */
    default void registerPush() {
        startPush();
    }
}
