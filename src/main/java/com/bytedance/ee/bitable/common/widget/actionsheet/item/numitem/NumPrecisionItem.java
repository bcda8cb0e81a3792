package com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem;

import android.content.Context;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.SheetTextItem;

/**
 * A precision entry of the field setup's number sheet: its display name.
 */
public class NumPrecisionItem extends SheetTextItem<NumPrecisionEntity> {

    public NumPrecisionItem(NumPrecisionEntity entity) {
        super(entity);
    }

    @Override
    protected String getText(Context context) {
        return entity.getDisplayName();
    }
}
