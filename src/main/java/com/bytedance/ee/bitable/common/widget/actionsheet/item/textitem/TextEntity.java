package com.bytedance.ee.bitable.common.widget.actionsheet.item.textitem;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;

/**
 * A plain text action sheet entry; its id is the text's hash.
 */
public class TextEntity extends BaseEntity {
    private String text;

    public TextEntity(String text) {
        this.text = text;
        super.id = text.hashCode();
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TextEntity{text='" + text + "'}";
    }
}
