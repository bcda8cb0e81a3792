/*
 * Immutable request carrying a post's title, its rich-text body and an anonymous flag, all fixed
 * at construction since every field is final.
 */
package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.richtext.RichText;

public class PostMessageRequest extends com.ss.android.lark.chat.service.dto.message.MessageRequest {

    public final String title;
    public final RichText richText;
    public final boolean anonymous;

    public PostMessageRequest(String title, RichText richText, boolean anonymous) {
        this.title = title;
        this.richText = richText;
        this.anonymous = anonymous;
    }
}
