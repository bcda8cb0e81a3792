/*
 * Shows a TextEntity's text as is; its id, and so its selection, comes from the text's hash.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item.textitem;

import android.content.Context;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.SheetTextItem;

/**
 * A plain text entry of an action sheet.
 */
public class NormalTextItem extends SheetTextItem<TextEntity> {

    public NormalTextItem(TextEntity entity) {
        super(entity);
    }

    @Override
    protected String getText(Context context) {
        return entity.getText();
    }
}
