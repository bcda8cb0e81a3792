package com.ss.android.lark.widget.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.ListUpdateCallback;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A list of items that each have a key, changed by key (add, update, remove) from any thread. Every
 * change is told to the update callback, on the callback's executor, so that an adapter showing
 * the list can follow it.
 */
public class PagedList<K, V> extends AbstractList<V> {

    public interface ItemKey<K, V> {
        K getKey(@NonNull V item);
    }

    public interface UpdateAction<V> {
        /**
         * @return the item to keep in place of the old one; null takes the item out of the list
         */
        @Nullable
        V update(@Nullable V item);
    }

    private final ItemKey<K, V> itemKey;
    private final List<V> items = new ArrayList<>();
    private ListUpdateCallback updateCallback;
    private Executor callbackExecutor;

    public PagedList(@NonNull ItemKey<K, V> itemKey, @Nullable List<V> items) {
        this.itemKey = itemKey;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public synchronized void setUpdateCallback(ListUpdateCallback callback, Executor executor) {
        this.updateCallback = callback;
        this.callbackExecutor = executor;
    }

    @Override
    public synchronized V get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    /** A copy of the items as they are now. */
    public synchronized List<V> snapshot() {
        return new ArrayList<>(items);
    }

    @Nullable
    public synchronized V getItem(K key) {
        int index = indexOfKey(key);
        return index < 0 ? null : items.get(index);
    }

    /** The position of the item with the same key as this one; -1 when it is not in the list. */
    public synchronized int findPosition(@NonNull V item) {
        return indexOfKey(itemKey.getKey(item));
    }

    /**
     * Adds the items at the end; an item whose key is already in the list replaces the old one in
     * its place.
     */
    public void addItems(List<V> newItems) {
        if (newItems == null) {
            return;
        }
        for (V item : newItems) {
            if (item == null) {
                continue;
            }
            int changed;
            int inserted;
            synchronized (this) {
                int index = indexOfKey(itemKey.getKey(item));
                if (index >= 0) {
                    items.set(index, item);
                    changed = index;
                    inserted = -1;
                } else {
                    items.add(item);
                    changed = -1;
                    inserted = items.size() - 1;
                }
            }
            if (changed >= 0) {
                notifyChanged(changed);
            } else {
                notifyInserted(inserted);
            }
        }
    }

    /**
     * Replaces the item of the key with what the action makes of it (the action gets null for a key
     * not in the list, and a result for it is added at the end).
     */
    public void updateItem(K key, UpdateAction<V> action) {
        int index;
        V result;
        synchronized (this) {
            index = indexOfKey(key);
            V old = index < 0 ? null : items.get(index);
            result = action.update(old);
            if (index >= 0) {
                if (result == null) {
                    items.remove(index);
                } else {
                    items.set(index, result);
                }
            } else if (result != null) {
                items.add(result);
            }
        }
        if (index >= 0) {
            if (result == null) {
                notifyRemoved(index);
            } else {
                notifyChanged(index);
            }
        } else if (result != null) {
            notifyInserted(size() - 1);
        }
    }

    public void removeItem(K key) {
        int index;
        synchronized (this) {
            index = indexOfKey(key);
            if (index >= 0) {
                items.remove(index);
            }
        }
        if (index >= 0) {
            notifyRemoved(index);
        }
    }

    public synchronized List<V> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    private int indexOfKey(K key) {
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(itemKey.getKey(items.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private void notifyInserted(final int position) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                updateCallback.onInserted(position, 1);
            }
        });
    }

    private void notifyRemoved(final int position) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                updateCallback.onRemoved(position, 1);
            }
        });
    }

    private void notifyChanged(final int position) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                updateCallback.onChanged(position, 1, null);
            }
        });
    }

    private void dispatch(Runnable runnable) {
        ListUpdateCallback callback;
        Executor executor;
        synchronized (this) {
            callback = updateCallback;
            executor = callbackExecutor;
        }
        if (callback == null) {
            return;
        }
        if (executor != null) {
            executor.execute(runnable);
        } else {
            runnable.run();
        }
    }
}
