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
    /** The replied message's sender, shown in the reply bar (empty for one's own message). */
    public String senderName;
    /** The reply's saved text draft, and its saved post draft (title and content). */
    public RichText textRichText;
    public String postTitle;
    public RichText postRichText;
}
