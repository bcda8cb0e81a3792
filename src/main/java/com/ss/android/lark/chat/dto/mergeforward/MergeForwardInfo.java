/*
 * Immutable pair naming a message by its chat id and message id.
 */
package com.ss.android.lark.chat.dto.mergeforward;

public class MergeForwardInfo {
    public final String chatId;
    public final String messageId;

    public MergeForwardInfo(String chatId, String messageId) {
        this.chatId = chatId;
        this.messageId = messageId;
    }
}
