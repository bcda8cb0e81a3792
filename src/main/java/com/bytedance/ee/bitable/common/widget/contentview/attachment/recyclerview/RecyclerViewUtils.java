package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helpers over a RecyclerView's children.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * The holder of a child view of the list; null without a list or when the view is not its
     * child.
     */
    public static RecyclerView.ViewHolder findViewHolder(RecyclerView recyclerView, View child) {
        if (recyclerView == null || child == null || child.getParent() != recyclerView) {
            return null;
        }
        return recyclerView.getChildViewHolder(child);
    }
}
