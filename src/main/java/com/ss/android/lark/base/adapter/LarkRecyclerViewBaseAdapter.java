/*
 * Keeps the list of items behind a RecyclerView adapter and pairs each change to that list with
 * the matching adapter notification. Single inserts and removals notify one position, and bulk
 * changes refresh everything. setItemsWithDiff instead runs DiffUtil with the inner DiffCallback
 * to work out the changes between the current and new lists, dispatches them, and then swaps in
 * the new contents. Stable ids are derived from each item's hashCode.
 */
package com.ss.android.lark.base.adapter;

import com.ss.android.diff.Diffable;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class LarkRecyclerViewBaseAdapter<VH extends RecyclerView.ViewHolder, Data>
        extends RecyclerView.Adapter<VH> {

    /**
     * getItems hands out this same list, so callers who change it directly must send their own
     * notifications.
     */
    protected List<Data> items = new ArrayList<>();

    public LarkRecyclerViewBaseAdapter() {
        // Ids come from getItemId's hashCode, so two items with equal hash codes get the same id.
        setHasStableIds(true);
    }

    public void add(Data newItem) {
        getItems().add(newItem);
        // The new item sits at the old size; for example, with 3 items it lands at position 3, and
        // only that slot is announced.
        notifyItemInserted(getItems().size() - 1);
    }

    public void add(int position, Data data) {
        items.add(position, data);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends Data> newItems) {
        // Null or empty input leaves the list unchanged and sends no notification.
        if (newItems == null || CollectionUtils.isEmpty(newItems)) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setItems(Collection<? extends Data> collection) {
        this.items.clear();
        // An empty collection leaves the list cleared, and the full refresh still runs.
        if (!CollectionUtils.isEmpty(collection)) {
            this.items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void setItemsWithDiff(Collection<? extends Data> collection){
        // The input is copied first, so the diff works on a fixed snapshot; a null collection
        // throws here.
        List<Data> newItems = new ArrayList<>(collection);
        // With no old items there is nothing to diff against, so a plain full refresh is used.
        if(this.items.size() == 0){
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                    new DiffCallback(this.items, newItems), false);
            // The callback's old list is this same items list, so it is cleared only after the
            // diff has been computed and dispatched.
            result.dispatchUpdatesTo(this);
            this.items.clear();
            this.items.addAll(newItems);
        }

    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(Data item) {
        if (getItems().contains(item)) {
            // The index is taken before removal; only the first equal item is removed and
            // announced.
            int position = getItems().indexOf(item);
            getItems().remove(item);
            notifyItemRemoved(position);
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

    public int getItemPosition(Data item) {
        return items.indexOf(item);
    }

    public void refreshItem(Data item) {
        // indexOf matches with equals and gives -1 when the item is absent, and that value is
        // passed on unchanged.
        int index = items.indexOf(item);
        notifyItemChanged(index);
    }

    /**
     * Compares an old and a new list by position for DiffUtil.
     */
    public class DiffCallback extends DiffUtil.Callback{

        private List<Data> oldList;
        private List<Data> newList;

        public DiffCallback(List<Data> oldList, List<Data> newList){
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same when equals holds, so equal items are kept or moved rather
            // than replaced.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Items that can tell their content apart (Diffable) are rebound when it changed.
            Data oldItem = oldList.get(oldItemPosition);
            Data newItem = newList.get(newItemPosition);
            // If either item is not Diffable the result is true, so such rows are never marked as
            // changed.
            return !(oldItem instanceof Diffable && newItem instanceof Diffable)
                    || ((Diffable) oldItem).isContentSame((Diffable) newItem);
        }
    }
}
