/*
 * Generic RecyclerView adapter base that holds a list of MultiItemEntity items and leaves holder
 * creation and binding to subclasses through createItemViewHolder and bindItemViewHolder. The
 * framework calls onCreateViewHolder, which goes through createHolder so that each new item view
 * can get a click listener. It then calls onBindViewHolder, which goes through bindHolder. Each
 * item's getItemType supplies its view type, and replaceData swaps the list contents in place
 * before a full refresh.
 */
package com.ss.android.appcenter.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.appcenter.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T extends MultiItemEntity, H extends BaseViewHolder> extends RecyclerView.Adapter{

    protected List<T> items;
    private OnItemClickListener itemClickListener;

    public BaseAdapter(List<T> items) {
        // A null list becomes an empty ArrayList, so items is non-null after construction. A
        // non-null list is kept by reference, so later changes the caller makes to it change the
        // adapter's data.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((H) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public H createHolder(@NonNull ViewGroup parent, int viewType) {
        H h = createItemViewHolder(parent, viewType);
        // The listener is attached only when a holder is created, so setItemClickListener must be
        // called before the RecyclerView creates its holders if clicks are to be reported.
        attachClickListener(h);
        return h;
    }

    public void bindHolder(@NonNull H holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    public abstract H createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(@NonNull H holder, int position);

    private void attachClickListener(BaseViewHolder h) {
        if(h==null){
            return;
        }
        if(h.itemView == null){
            return;
        }
        if(itemClickListener != null){
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position follows
                    // later inserts and moves.
                    dispatchItemClick(v, h.getLayoutPosition());
                }
            });
        }

    }

    public void dispatchItemClick(View v, int pos){
        itemClickListener.onItemClick(this,v, pos);
    }

    public void replaceData(List<T> items) {
        if(items != null){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getData(){
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }
}
