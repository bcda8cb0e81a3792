package com.ss.android.lark.feed.app.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of one kind of card.
 *
 * @param <T> the card
 * @param <VH> the row's holder
 * @param <C> the list that holds the row
 */
public interface ItemViewBinder<T, VH extends RecyclerView.ViewHolder, C> {

    VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    void onBindViewHolder(VH viewHolder, @NonNull T item, @NonNull C container, int position);
}
