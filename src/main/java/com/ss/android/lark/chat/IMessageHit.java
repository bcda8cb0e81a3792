/*
 * Marks a message as matched by a word, taking the message and the word together.
 */
package com.ss.android.lark.chat;

import com.ss.android.lark.chat.entity.message.Message;

public interface IMessageHit {
    void markMessageHit(Message msg, String word);
}
