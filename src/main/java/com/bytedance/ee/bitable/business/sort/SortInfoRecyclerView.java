/*
 * Adds no behaviour to TouchGateRecyclerView: both constructors pass straight to its constructors,
 * so the list can be built in code or inflated from layout XML.
 */
package com.bytedance.ee.bitable.business.sort;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.TouchGateRecyclerView;

/**
 * The sort conditions' list (sort_fragment_root).
 */
public class SortInfoRecyclerView extends TouchGateRecyclerView {
    public SortInfoRecyclerView(Context context) {
        super(context);
    }

    public SortInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
