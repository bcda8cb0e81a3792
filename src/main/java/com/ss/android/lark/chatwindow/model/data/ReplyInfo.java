package com.ss.android.lark.chatwindow.model.data;

import com.ss.android.lark.chat.entity.richtext.RichText;

public class ReplyInfo {
    public String parentId;
    public String rootId;
    public String messageId;
    public RichText parentRichText;
    public RichText rootRichText;
    /**
     * content and rawContent start empty rather than null; ids and rich texts start null.
     */
    public String content = "";
    public String rawContent = "";
    public int position;
}
