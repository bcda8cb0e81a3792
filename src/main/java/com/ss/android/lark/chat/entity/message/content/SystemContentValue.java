/*
 * Holds a system message's content value type with its ordered list of content values.
 */
package com.ss.android.lark.chat.entity.message.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemContentValue implements Serializable {
    private ContentValueType contentValueType;
    /**
     * Starts as an empty list; setContentValues stores the given list by reference, null included.
     */
    private List<ContentValue> contentValues = new ArrayList<>();

    public ContentValueType getContentValueType() {
        return contentValueType;
    }

    public void setContentValueType(ContentValueType contentValueType) {
        this.contentValueType = contentValueType;
    }

    public List<ContentValue> getContentValues() {
        return contentValues;
    }

    public void setContentValues(List<ContentValue> contentValues) {
        this.contentValues = contentValues;
    }
}
