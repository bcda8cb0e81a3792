/*
 * Routes every row through a per-type helper. getItemViewType asks the factory for the type of
 * getItem(position). onCreateViewHolder and onBindViewHolder both look that type up in a cache of
 * MultiTypeItemHolderView objects, making one through the factory on first use. One helper serves
 * every row of its type. Click and long-click handlers are attached once per created row and
 * resolve the position and listener when the tap happens. A factory must be set before rows are
 * created, or getItemHolderView throws.
 */
package com.ss.android.lark.widget.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose rows come in several view types: the item view factory tells each
 * item's type and makes, once per type, the MultiTypeItemHolderView that creates and binds the rows
 * of that type. Taps and long presses on a row go to the holder view's listeners, else to the
 * adapter's.
 */
public abstract class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemTypeViewFactory<T> {
        int getItemViewType(T item);

        MultiTypeItemHolderView createItemHolderView(int viewType);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T item);
    }

    private ItemTypeViewFactory<T> itemViewFactory;
    /**
     * Cache keyed by view type, filled lazily and emptied whenever the factory changes.
     */
    private final SparseArray<MultiTypeItemHolderView> holderViews = new SparseArray<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public abstract T getItem(int position);

    public void setItemViewFactory(ItemTypeViewFactory<T> factory) {
        this.itemViewFactory = factory;
        // Helpers from the old factory are dropped so the next lookup asks the new one; rows
        // already created keep click handlers that captured their old helper.
        holderViews.clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (itemViewFactory == null) {
            // With no factory every row is type 0.
            return 0;
        }
        return itemViewFactory.getItemViewType(getItem(position));
    }

    /** The holder view of a view type, made by the factory on first use. */
    protected MultiTypeItemHolderView getItemHolderView(int viewType) {
        MultiTypeItemHolderView holderView = holderViews.get(viewType);
        if (holderView == null && itemViewFactory != null) {
            holderView = itemViewFactory.createItemHolderView(viewType);
            // A null from the factory is not cached, so the next call asks the factory again.
            if (holderView != null) {
                holderViews.put(viewType, holderView);
            }
        }
        if (holderView == null) {
            // Reached when no factory is set or the factory has no helper for this type.
            throw new IllegalStateException("no item holder view for view type " + viewType);
        }
        return holderView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final MultiTypeItemHolderView holderView = getItemHolderView(viewType);
        final RecyclerView.ViewHolder holder = holderView.inflateViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is recycled for other
                // positions; NO_POSITION means the row's position isn't known right now, for
                // example while it is being removed, so the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The helper's own listener takes precedence; the adapter-wide one is used only
                // when the helper has none.
                OnItemClickListener<T> listener = holderView.getOnItemClickListener() != null
                        ? holderView.getOnItemClickListener() : onItemClickListener;
                if (listener != null) {
                    listener.onItemClick(v, position, getItem(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                OnItemLongClickListener<T> listener = holderView.getOnItemLongClickListener() != null
                        ? holderView.getOnItemLongClickListener() : onItemLongClickListener;
                // False when no listener handles it, so the press counts as unconsumed.
                return listener != null && listener.onItemLongClick(v, position, getItem(position));
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type stored in the holder at creation picks the helper, so the row is bound by the
        // same helper that inflated it.
        getItemHolderView(holder.getItemViewType()).bindItem(holder, position, getItem(position));
    }
}
