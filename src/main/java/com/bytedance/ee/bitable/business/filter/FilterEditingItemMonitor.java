/*
 * Tracks which edit item has focus, holding it weakly, and tells every registered listener each
 * time that item changes. Gaining focus makes an item current. Losing focus clears it only if it
 * is still the current one, so a late blur from an older item cannot clear a newer one. A text
 * description of the current item's type and id is kept alongside it.
 */
package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.NumberEditView;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.common.widget.contentview.select.SingleSelectView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class FilterEditingItemMonitor implements IEditItemMonitor {
    /**
     * A weak reference, so a tracked item can be garbage collected and getCurrentItem can return
     * null even after an item was set.
     */
    private WeakReference<IEditItem> currentItemRef;
    /**
     * A HashSet, so the same listener added twice is notified once, and notification order is
     * unspecified.
     */
    private Set<IEditItemChange> changeListeners = new HashSet<>();


    /**
     * For example "NumberEditView id=" followed by the item's unique id. Items of other types get
     * only the " id=" part.
     */
    private String currentItemId;

    public IEditItem getCurrentItem() {
        if (currentItemRef != null) {
            return currentItemRef.get();
        } else {
            return null;
        }
    }

    private void updateCurrentItem(IEditItem newItem) {
        // Listeners are told before the fields change, so they receive the previous item (null if
        // none or already collected) and the new one.
        for (IEditItemChange change : changeListeners) {
            if (currentItemRef != null) {
                change.onEditItemChanged(currentItemRef.get(), newItem);
            } else {
                change.onEditItemChanged(null, newItem);
            }
        }
        if (newItem != null) {
            StringBuilder builder = new StringBuilder();
            if (newItem instanceof NumberEditView) {
                builder.append("NumberEditView");
            } else if (newItem instanceof SingleSelectView) {
                builder.append("SingleSelectView");
            } else if (newItem instanceof TextEditView) {
                builder.append("TextEditView");
            }
            builder.append(" id=").append(newItem.getDataUniqueId());
            currentItemId = builder.toString();
            currentItemRef = new WeakReference<>(newItem);
        } else {
            currentItemRef = null;
            currentItemId = null;
        }
    }

    @Override
    public void onFocusChanged(IEditItem iEditTextItem, boolean focus) {
        // A null item is ignored, with no notification.
        if (iEditTextItem == null) {
            return;
        }
        if (focus) {
            // Focusing the item that is already current still notifies, with old and new equal.
            updateCurrentItem(iEditTextItem);
        } else {
            IEditItem currentItem = currentItemRef != null ? currentItemRef.get() : null;
            // Compares by identity, so a blur only clears the exact item that is current.
            if (currentItem != null && currentItem == iEditTextItem) {
                updateCurrentItem(null);
            }
        }
    }

    public void addEditItemChangeListener(IEditItemChange editItemChange) {
        if (editItemChange != null) {
            changeListeners.add(editItemChange);
        }
    }
}
