package com.bytedance.ee.bitable.business.fieldsetup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The list of a select field's options. While not editable, touches do not reach the rows.
 */
public class FieldSetupRecyclerView extends RecyclerView {
    private boolean editable = true;

    public FieldSetupRecyclerView(Context context) {
        super(context);
    }

    public FieldSetupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !editable || super.onInterceptTouchEvent(e);
    }
}
