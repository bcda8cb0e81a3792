package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * A long click on an item of a list: true consumes it.
 */
public interface OnItemLongClickListener<VH extends RecyclerView.ViewHolder> {

    boolean onItemLongClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
