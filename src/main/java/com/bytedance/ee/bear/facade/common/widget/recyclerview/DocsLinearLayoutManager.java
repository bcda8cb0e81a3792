package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the docs lists.
 */
public class DocsLinearLayoutManager extends LinearLayoutManager {

    /**
     * While false the list does not scroll (a row is being dragged over it).
     */
    private boolean scrollEnabled = true;

    public DocsLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
