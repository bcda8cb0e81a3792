package com.bytedance.ee.bitable.common.widget.actionsheet.item.dateitem;

import android.content.Context;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.SheetTextItem;

/**
 * A date format entry of the field setup's date sheet: its display name.
 */
public class DateFormatItem extends SheetTextItem<DateEntity> {

    public DateFormatItem(DateEntity entity) {
        super(entity);
    }

    @Override
    protected String getText(Context context) {
        return entity.getDisplayName();
    }
}
