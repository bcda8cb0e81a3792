package com.ss.android.lark.chat.entity.message.content;

import java.io.Serializable;

/**
 * One value filled into a system message template: a user or a link, with its id and text.
 */
public class ContentValue implements Serializable {
    private String id;
    private String value;
    private String link;
    private ContentValueType contentValueType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ContentValueType getContentValueType() {
        return contentValueType;
    }

    public void setContentValueType(ContentValueType contentValueType) {
        this.contentValueType = contentValueType;
    }
}
