/*
 * A TouchGateRecyclerView that adds nothing of its own. Both constructors pass straight to the
 * parent, and the two-argument one is the one that XML layout inflation uses.
 */
package com.bytedance.ee.bitable.business.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.TouchGateRecyclerView;

/**
 * The filter conditions' list (filter_fragment_root).
 */
public class FilterInfoRecyclerView extends TouchGateRecyclerView {
    public FilterInfoRecyclerView(Context context) {
        super(context);
    }

    public FilterInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
