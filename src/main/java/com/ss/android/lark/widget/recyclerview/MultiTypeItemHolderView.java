package com.ss.android.lark.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of one view type of a MultiTypeAdapter. A subclass gives the row's
 * holder and binding by overriding one method of each pair of names: createViewHolder,
 * onCreateViewHolder or createItemViewHolder; bindItem (or bindData), bindViewHolder, onBindViewHolder
 * or bindItemViewHolder. Each falls back to the next, so whichever one the subclass has is used.
 */
public abstract class MultiTypeItemHolderView<T, VH extends RecyclerView.ViewHolder> {

    protected final Context context;
    private MultiTypeAdapter.OnItemClickListener<T> onItemClickListener;
    private MultiTypeAdapter.OnItemLongClickListener<T> onItemLongClickListener;

    public MultiTypeItemHolderView(Context context) {
        this.context = context;
    }

    public MultiTypeItemHolderView() {
        this(null);
    }

    public Context getContext() {
        return context;
    }

    /** Makes a row's holder in the given parent. */
    public VH inflateViewHolder(@NonNull ViewGroup parent) {
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return (VH) onCreateViewHolder(inflater, parent);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no view holder");
    }

    public void bindItem(@NonNull VH holder, int position, T item) {
        bindViewHolder(holder, position, item);
    }

    /** The name the chat window's binders use for bindItem. */
    public void bindData(@NonNull VH holder, int position, T item) {
        bindItem(holder, position, item);
    }

    public void bindViewHolder(@NonNull VH holder, int position, T item) {
        onBindViewHolder(holder, position, item);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        bindItemViewHolder(holder, position, item);
    }

    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no item");
    }

    public void setOnItemClickListener(MultiTypeAdapter.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public MultiTypeAdapter.OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(MultiTypeAdapter.OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    public MultiTypeAdapter.OnItemLongClickListener<T> getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    /** A long click on the item: told to the long-click listener, false when there is none. */
    protected boolean onItemLongClick(View view, int position, T item) {
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(view, position, item);
    }
}
