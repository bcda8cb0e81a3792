/*
 * The record card's single select cell: display and editing come from BaseSelectView, and this
 * class only reads the selection out of a SingleSelectListModel.
 */
package com.bytedance.ee.bitable.common.widget.contentview.select;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SingleSelectListModel;

import java.util.List;

/**
 * The record card's single select cell.
 */
public class SingleSelectView extends BaseSelectView {
    public SingleSelectView(Context context) {
        this(context, null);
    }

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<SelectEntity> selectionOf(BaseDataModel data) {
        // MultiSelectListModel is a sibling type, not a subtype, so it and any other model yield
        // null, which shows as empty text.
        return data instanceof SingleSelectListModel ? ((SingleSelectListModel) data).getSelectList() : null;
    }
}
