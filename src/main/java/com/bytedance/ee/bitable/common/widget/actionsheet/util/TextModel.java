package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.textitem.TextEntity;

/**
 * An action sheet's entries: plain text choices.
 */
public class TextModel extends BaseSheetModel<TextEntity> {
}
