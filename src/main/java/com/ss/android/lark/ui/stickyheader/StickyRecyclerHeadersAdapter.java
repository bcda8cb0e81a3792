package com.ss.android.lark.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose items fall into groups, each shown under a header that sticks to the top of the
 * list: items with the same header id share one header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
