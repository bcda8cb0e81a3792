package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A text cell's content as rich text: a list of elements (plain text, links, mentions), each with
 * its text. The value type says how the content is held (4: the element list).
 */
public class BaseRichTextDataModel extends BaseDataModel {
    protected int valueType;
    protected List<RichTextTypeEntity> richTextList = new ArrayList<>();

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public List<RichTextTypeEntity> getRichTextList() {
        return richTextList;
    }

    public void setRichTextList(List<RichTextTypeEntity> richTextList) {
        this.richTextList = richTextList != null ? richTextList : new ArrayList<RichTextTypeEntity>();
    }

    /**
     * Clears the content: no value type, no elements.
     */
    public void setEmpty() {
        valueType = 0;
        richTextList = new ArrayList<>();
    }

    /**
     * The content as plain text: the elements' texts in order.
     */
    public String getPlainText() {
        StringBuilder sb = new StringBuilder();
        for (RichTextTypeEntity entity : richTextList) {
            if (entity.getText() != null) {
                sb.append(entity.getText());
            }
        }
        return sb.toString();
    }

    /**
     * One element of the rich text.
     */
    public static class RichTextTypeEntity {
        protected String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
