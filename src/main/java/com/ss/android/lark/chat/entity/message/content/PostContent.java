/*
 * Describes the body of a post message: a title, plain text, rich text and a group announcement
 * flag. Equality looks only at title and rich text, so two posts that differ in text or in the
 * flag still compare equal.
 */
package com.ss.android.lark.chat.entity.message.content;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.richtext.RichText;

@JSONType(typeName = "PostContent")
public class PostContent extends Content {
    private String title;
    private String text;
    private RichText richText;
    private boolean groupAnnouncement;

    /**
     * The title with line breaks turned into spaces and outer blanks cut; "" for none.
     */
    public String getTitleWithFilter() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // For example, two spaces, then Hi, a newline, then there and a space gives "Hi there"; a
        // title made only of blanks gives "".
        return title.replace('\n', ' ').replace('\r', ' ').trim();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PostContent)) {
            return false;
        }
        PostContent other = (PostContent) o;
        // TextUtils.equals treats two null titles as equal; rich text uses its own equals, and
        // null matches only null.
        return TextUtils.equals(title, other.title) && (richText == null ? other.richText == null : richText.equals(other.richText));
    }

    @Override
    public int hashCode() {
        // Hashes the title alone, which stays consistent with equals because equal posts always
        // share a title.
        return title == null ? 0 : title.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RichText getRichText() {
        return richText;
    }

    public void setRichText(RichText richText) {
        this.richText = richText;
    }

    public boolean isGroupAnnouncement() {
        return groupAnnouncement;
    }

    public void setGroupAnnouncement(boolean groupAnnouncement) {
        this.groupAnnouncement = groupAnnouncement;
    }
}
