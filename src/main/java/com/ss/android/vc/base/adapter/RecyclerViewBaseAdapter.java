/*
 * Keeps a list of items behind a RecyclerView adapter and pairs each list edit with the matching
 * notify call, so subclasses only bind views. The diff method replaces the whole list by running
 * DiffUtil with the inner DiffCallback. Items are matched by equals when diffing and identified by
 * hashCode for stable ids.
 */
package com.ss.android.vc.base.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewBaseAdapter<VH extends RecyclerView.ViewHolder, Data> extends RecyclerView.Adapter<VH> {
    /**
     * Shared by every method here and handed out as is by getItems, so outside edits skip the
     * notify calls.
     */
    protected List<Data> items = new ArrayList<>();

    public RecyclerViewBaseAdapter() {
        // Stable ids come from getItemId below and let RecyclerView keep views tied to items
        // across refreshes.
        setHasStableIds(true);
    }

    public void add(Data data) {
        getItems().add(data);
        notifyItemInserted(getItems().size() - 1);
    }

    public void add(int position, Data data) {
        items.add(position, data);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Data> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void resetAll(Collection<? extends Data> collection) {
        items.clear();
        // A null or empty collection leaves the list empty, but the refresh still happens.
        if (collection != null && !collection.isEmpty()) {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void diff(Collection<? extends Data> data) {
        // The copy keeps later changes to the caller's collection out of the adapter; data must
        // not be null.
        List<Data> update = new ArrayList<>(data);
        // With nothing shown there is nothing to diff, so the list is filled and refreshed at
        // once.
        if (items.size() == 0) {
            items.addAll(update);
            notifyDataSetChanged();
            return;
        }
        DiffCallback callback = new DiffCallback(items, update);
        // detectMoves is off
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, false);
        // Updates are dispatched while items still holds the old list, and only then is it
        // replaced by the copy.
        result.dispatchUpdatesTo(this);
        items.clear();
        items.addAll(update);
    }

    public void addAll(Data... data) {
        addAll(Arrays.asList(data));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(Data data) {
        if (getItems().contains(data)) {
            int position = getItems().indexOf(data);
            getItems().remove(data);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes start inclusive to end exclusive, walking backwards so lower indexes stay valid; for
     * start 1 and end 3 it removes index 2, then 1.
     */
    public void remove(int start, int end) {
        if (start < 0 || end > getItemCount()) {
            return;
        }
        for (int i = end - 1; i >= start; i--) {
            remove(getItem(i));
        }
    }

    public Data getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Data> getItems() {
        return items;
    }

    public int getIndex(Data data) {
        return items.indexOf(data);
    }

    public void notifyItemChanged(Data data) {
        notifyItemChanged(items.indexOf(data));
    }

    /**
     * Compares two lists by position for DiffUtil, treating items as the same when equals says so.
     */
    public class DiffCallback extends DiffUtil.Callback {
        private List<Data> mOldItems;
        private List<Data> mNewItems;

        public DiffCallback(List<Data> mOldItems, List<Data> mNewItems) {
            this.mOldItems = mOldItems;
            this.mNewItems = mNewItems;
        }

        @Override
        public int getOldListSize() {
            return mOldItems.size();
        }

        @Override
        public int getNewListSize() {
            return mNewItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Data oldItem = mOldItems.get(oldItemPosition);
            Data newItem = mNewItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Every matched pair counts as unchanged, so diff sends no change notices for items
            // that stay.
            return true;
        }
    }
}
