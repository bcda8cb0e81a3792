/*
 * Tracks which edit item holds focus and tells registered listeners each time focus moves, passing
 * the previous and the new item. The item is held by weak reference, so an item that is gone reads
 * as null. Listeners are held in a HashSet, so a listener is added once and calls come in no set
 * order.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class FieldSetupEditingItemMonitor implements  IFieldSetupItemMonitor{
    private Set<IEditItemChange> changeListeners;
    private WeakReference<IFieldSetupEditItem> focusedItem;
    private String focusedTag;

    public FieldSetupEditingItemMonitor() {
        changeListeners = new HashSet<>();
    }

    @Override
    public IFieldSetupEditItem getEditingItem() {
        if (focusedItem != null) {
            return focusedItem.get();
        } else {
            return null;
        }
    }

    private void notifyEditingItemChanged(IFieldSetupEditItem newFocusedItem) {
        // Listeners run before focusedItem is replaced, so they see the old item; for example,
        // focus moving from A to B calls each with (A, B), and A losing focus with nothing else
        // focused calls (A, null).
        for (IEditItemChange change : changeListeners) {
            if (focusedItem != null) {
                change.onEditItemChanged(focusedItem.get(), newFocusedItem);
            } else {
                change.onEditItemChanged(null, newFocusedItem);
            }
        }
        if (newFocusedItem != null) {
            focusedItem = new WeakReference<>(newFocusedItem);
        } else {
            focusedItem = null;
            focusedTag = null;
        }
    }

    @Override
    public void onFocusChanged(IFieldSetupEditItem view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        if (hasFocus) {
            notifyEditingItemChanged(view);
        } else {
            IFieldSetupEditItem focusedView = focusedItem != null ? focusedItem.get() : null;
            // A focus loss clears only when it comes from the current item; if B has already
            // gained focus, A's later loss event is ignored.
            if (focusedView != null && focusedView == view) {
                notifyEditingItemChanged(null);
            }
        }
    }

    @Override
    public void addChangeListener(IEditItemChange listener) {
        if (listener != null) {
            changeListeners.add(listener);
        }
    }
}
