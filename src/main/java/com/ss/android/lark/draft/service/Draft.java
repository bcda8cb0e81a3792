package com.ss.android.lark.draft.service;

import com.ss.android.lark.chat.entity.richtext.RichText;

import java.io.Serializable;

/**
 * What the user typed but did not send: in a chat (type 0 text, 1 post) or in a reply to a message
 * (type 0 text, 3 post). Stored with the SDK as this object's JSON.
 */
public class Draft implements Serializable {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_CHAT_POST = 1;
    public static final int TYPE_MESSAGE_POST = 3;

    public String id;
    public String chatId;
    public String messageId;
    public String title;
    public RichText contentRichText;
    public RichText postRichText;
    public long createTime;
    public int type;
}
