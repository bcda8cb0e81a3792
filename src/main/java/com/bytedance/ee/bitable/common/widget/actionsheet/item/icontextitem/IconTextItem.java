/*
 * Shows an IconTextEntity's text with the entity's icon drawn to its left, keeping SheetTextItem's
 * selected colouring.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.SheetTextItem;

/**
 * An action sheet entry with its icon before its text.
 */
public class IconTextItem extends SheetTextItem<IconTextEntity> {

    public IconTextItem(IconTextEntity entity) {
        super(entity);
    }

    @Override
    protected String getText(Context context) {
        return entity.getText();
    }

    @Override
    public View getView(ViewGroup parent) {
        // super.getView must run first, since it creates the textView the icon is set on; the
        // zeros leave the other three sides without a drawable.
        View view = super.getView(parent);
        textView.setCompoundDrawablesWithIntrinsicBounds(entity.getIcon(), 0, 0, 0);
        return view;
    }
}
