package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A text cell: its rich text, or, for a cell shown without content, a single text element.
 */
public class RichTextDataModel extends BaseRichTextDataModel {
    private TextTypeEntity textEntity;

    public RichTextDataModel() {
        fieldType = 1;
    }

    @Override
    public void initDefault() {
        setEmpty();
        textEntity = null;
    }

    public TextTypeEntity getTextEntity() {
        return textEntity;
    }

    /**
     * Holds the content as the one given text element.
     */
    public void setTextEntity(TextTypeEntity textEntity) {
        this.textEntity = textEntity;
        List<RichTextTypeEntity> list = new ArrayList<>();
        if (textEntity != null) {
            list.add(textEntity);
        }
        setRichTextList(list);
    }
}
