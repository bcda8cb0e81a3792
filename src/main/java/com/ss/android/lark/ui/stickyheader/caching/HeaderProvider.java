package com.ss.android.lark.ui.stickyheader.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the header view of an item's group.
 */
public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void clear();
}
