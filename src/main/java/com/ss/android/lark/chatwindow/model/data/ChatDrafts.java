/*
 * Holds a chat's saved draft: the rich text and plain text of the input box, plus the rich text of
 * a reply being written.
 */
package com.ss.android.lark.chatwindow.model.data;

import com.ss.android.lark.chat.entity.richtext.RichText;

public class ChatDrafts {
    public RichText richText;
    public RichText replyRichText;
    public String text = "";

    public ChatDrafts(RichText richText, String text, RichText replyRichText) {
        this.richText = richText;
        this.replyRichText = replyRichText;
        this.text = text;
    }
}
