/*
 * The record card's multi select cell: display and editing come from BaseSelectView, and this
 * class only reads the selection out of a MultiSelectListModel.
 */
package com.bytedance.ee.bitable.common.widget.contentview.select;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.MultiSelectListModel;

import java.util.List;

/**
 * The record card's multi select cell.
 */
public class MultiSelectView extends BaseSelectView {
    public MultiSelectView(Context context) {
        this(context, null);
    }

    public MultiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<SelectEntity> selectionOf(BaseDataModel data) {
        // SingleSelectListModel is a sibling type, not a subtype, so it and any other model yield
        // null, which shows as empty text.
        return data instanceof MultiSelectListModel ? ((MultiSelectListModel) data).getSelectList() : null;
    }
}
