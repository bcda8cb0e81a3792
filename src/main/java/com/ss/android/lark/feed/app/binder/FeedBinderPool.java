/*
 * Keeps a registry that links item classes to their binders in two parallel lists. The index of a
 * class in one list is the index of its binder in the other, and lookups and removals must keep
 * the two lists in step.
 */
package com.ss.android.lark.feed.app.binder;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FeedBinderPool {

    @NonNull
    private final List<Class<?>> types = new ArrayList<>();
    @NonNull
    private final List<ItemViewBinder<?, ?, ?>> binders = new ArrayList<>();

    @NonNull
    public ItemViewBinder<?, ?, ?> getBinder(int position) {
        return this.binders.get(position);
    }

    /**
     * Tries an exact class match first, then falls back to the first registered type that is a
     * superclass or interface of the class. For example, with only FeedPreview registered, a
     * subclass of it resolves to index 0. Returns -1 when nothing matches.
     */
    public int getTypeIndex(@NonNull final Class<?> type) {
        int index = this.types.indexOf(type);
        if (index != -1) {
            return index;
        }

        for (int i = 0; i < this.types.size(); i++) {
            if (this.types.get(i).isAssignableFrom(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends without checking for duplicates; for an exact match, indexOf returns the earliest
     * registration.
     */
    public <T> void register(@NonNull final Class<? extends T> type, @NonNull final ItemViewBinder<T, ?, ?> binder) {
        this.types.add(type);
        this.binders.add(binder);
    }

    /**
     * Loops until indexOf finds no exact match, so every registration of the class is removed; it
     * returns true if at least one was removed.
     */
    public boolean unregister(@NonNull final Class<?> type) {
        boolean result = false;
        while (true) {
            int index = this.types.indexOf(type);
            if (index == -1) {
                return result;
            }
            this.types.remove(index);
            this.binders.remove(index);
            result = true;
        }
    }
}
