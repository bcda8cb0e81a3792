package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * A plain text element of a rich text.
 */
public class TextTypeEntity extends BaseRichTextDataModel.RichTextTypeEntity {
}
