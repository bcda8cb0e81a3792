package com.ss.android.lark.feed;

import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * Tells the user that a chat they opened lives in a box.
 */
public interface IBoxHint {
    void addToBox(Chat chat, String chatId);

    void showBoxHint(Chat chat, String from);
}
