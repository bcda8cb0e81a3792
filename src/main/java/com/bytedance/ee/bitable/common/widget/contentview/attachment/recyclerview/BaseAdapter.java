package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list adapter that keeps the list it is attached to, hands clicks and long clicks on its items
 * to onItemClicked / onItemLongClick, and tells of a holder attached to the list through
 * onViewAttached.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The list this adapter is attached to; null while detached.
     */
    protected RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClicked(holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return pos != RecyclerView.NO_POSITION && onItemLongClick(holder, pos);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        onViewAttached(recyclerView, holder.getAdapterPosition());
    }

    /**
     * A click on the item at position; true when handled.
     */
    protected boolean onItemClicked(@NonNull VH holder, int position) {
        return false;
    }

    /**
     * A long click on the item at position; true when handled.
     */
    protected boolean onItemLongClick(@NonNull VH holder, int position) {
        return false;
    }

    /**
     * A holder of the item at position was attached to the list.
     */
    protected void onViewAttached(RecyclerView recyclerView, int position) {
    }
}
