package com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.SheetTextItem;

/**
 * A field type entry of the field setup's type sheet: the type's icon and name.
 */
public class FieldTypeItem extends SheetTextItem<FieldEntity> {

    public FieldTypeItem(FieldEntity entity) {
        super(entity);
    }

    @Override
    protected String getText(Context context) {
        return context.getString(entity.getDisplayName());
    }

    @Override
    public View getView(ViewGroup parent) {
        View view = super.getView(parent);
        textView.setCompoundDrawablesWithIntrinsicBounds(entity.getIcon(), 0, 0, 0);
        return view;
    }
}
