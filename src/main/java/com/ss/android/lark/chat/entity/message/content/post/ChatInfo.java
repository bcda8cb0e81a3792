/*
 * SpanInfo subtype that adds the id of the group chat @-mentioned in the span.
 */
package com.ss.android.lark.chat.entity.message.content.post;

public class ChatInfo extends SpanInfo {
    /**
     * 被@的群id
     */
    public String chatId;
}
