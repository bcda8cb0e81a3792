package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * A click on an item of a list: true consumes it.
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {

    boolean onItemClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
