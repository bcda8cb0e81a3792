/*
 * The option list's RecyclerView, with editability mapped onto the touch gate inherited from
 * TouchGateRecyclerView.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.TouchGateRecyclerView;

/**
 * The list of a select field's options (fieldsetup_selector_property).
 */
public class FieldSetupRecyclerView extends TouchGateRecyclerView {
    public FieldSetupRecyclerView(Context context) {
        super(context);
    }

    public FieldSetupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is passed straight to setIsDispatchEvent.
     */
    public void setEditable(boolean editable) {
        setIsDispatchEvent(editable);
    }
}
