/*
 * Holds a text message as a RichText plus an optional list of URL previews. getText derives a
 * plain string from the rich text on first use and caches it. equals compares the rich text alone.
 */
package com.ss.android.lark.chat.entity.message.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;

import java.util.List;

@JSONType(typeName = "TextContent")
public class TextContent extends Content {
    /**
     * Starts as "". getText treats an empty value as not yet computed. Once it holds a non-empty
     * string, it is not refreshed when setRichText later swaps the rich text.
     */
    private String textInMemory = "";
    private List<MessageUrlPreview> urlPreviewList;

    private RichText richText;

    @Deprecated
    public String getText() {
        // A null richText leaves "" in place. If RichTextUtil.b returns an empty string, the
        // conversion runs again on every call.
        if (TextUtils.isEmpty(textInMemory) && richText != null) {
            textInMemory = RichTextUtil.b(richText);
        }
        return textInMemory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Only richText is compared, so two instances with different urlPreviewList values are
        // still equal.
        if (o instanceof TextContent) {
            RichText otherRichText = ((TextContent) o).richText;
            return richText == null ? otherRichText == null : richText.equals(otherRichText);
        } else {
            return false;
        }
    }

    public List<MessageUrlPreview> getUrlPreviewList() {
        return urlPreviewList;
    }

    public void setUrlPreviewList(List<MessageUrlPreview> urlPreviewList) {
        this.urlPreviewList = urlPreviewList;
    }

    public RichText getRichText() {
        return richText;
    }

    public void setRichText(RichText richText) {
        this.richText = richText;
    }
}
