/*
 * SpanInfo subtype that adds the user id of the person @-mentioned in the span.
 */
package com.ss.android.lark.chat.entity.message.content.post;

public class AtInfo extends SpanInfo {
    /**
     * 被@到的人的用户id
     */
    public String userId;
}
