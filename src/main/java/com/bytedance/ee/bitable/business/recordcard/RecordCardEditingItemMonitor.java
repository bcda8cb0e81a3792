/*
 * Tracks which record-card field currently has focus and notifies listeners when that changes.
 * onFocusChange turns a focus gain into a new current item, and the current item's focus loss into
 * none. setEditingItem calls every listener with the previous and new item before storing the new
 * one. The current item is held through a WeakReference, so it can read as null once the view is
 * collected.
 */
package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.common.widget.contentview.DateTextView;
import com.bytedance.ee.bitable.common.widget.contentview.NumberEditView;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.common.widget.contentview.select.SingleSelectView;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class RecordCardEditingItemMonitor implements IEditItemMonitor {

    /**
     * Weak, so the monitor does not keep a detached view alive; null when nothing is being edited.
     */
    private WeakReference<IRecordCardEditingItem> itemRef;
    /**
     * A label used only for logging, built in setEditingItem, e.g. "TextEditView id=42"; null when
     * nothing is edited.
     */
    private String itemDescription;
    /**
     * A HashSet ignores a second add of the same listener, and its iteration order is unspecified,
     * so listeners are not called in any fixed order.
     */
    private Set<IEditItemChange> changeListeners = new HashSet<>();

    @Override
    public IRecordCardEditingItem getEditingItem() {
        if (itemRef != null) {
            return itemRef.get();
        }
        return null;
    }

    @Override
    public void clearListeners() {
        changeListeners.clear();
    }


    private void setEditingItem(IRecordCardEditingItem item) {
        Log.logDebug("lzqtest", "RecordCardEditingItemMonitor.setEditingItem: item " + item);
        // Listeners run before itemRef is replaced, so they receive the outgoing item as the first
        // argument. That argument is null if no item was set, the item was cleared, or it was
        // already collected.
        for (IEditItemChange itemChange : changeListeners) {
            if (itemRef != null) {
                Log.logDebug("lzqtest", "RecordCardEditingItemMonitor.setEditingItem: 42 ");
                itemChange.onEditingItemChange(itemRef.get(), item);
            } else {
                Log.logDebug("lzqtest", "RecordCardEditingItemMonitor.setEditingItem: 44 ");
                itemChange.onEditingItemChange(null, item);
            }
        }


        if (item != null) {
            Log.logDebug("lzqtest", "RecordCardEditingItemMonitor.setEditingItem: type= " + item.getFieldType());
            // The type checks run in order and the first match wins. A type outside the four gives
            // a label of just " id=" and the id.
            StringBuilder builder = new StringBuilder();
            if (item instanceof NumberEditView) {
                builder.append("NumberEditView");
            } else if (item instanceof SingleSelectView) {
                builder.append("SingleSelectView");
            } else if (item instanceof TextEditView) {
                builder.append("TextEditView");
            } else if (item instanceof DateTextView) {
                builder.append("DateTextView");
            }
            builder.append(" id=").append(item.getDataUniqueId());
            itemDescription = builder.toString();
            itemRef = new WeakReference<>(item);
        } else {
            itemRef = null;
            itemDescription = null;
        }
    }

    /*焦点改变*/
    @Override
    public void onFocusChange(IRecordCardEditingItem view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        Log.logDebug("lzqtest", "RecordCardEditingItemMonitor.setFocusChange: item= " + view.getFieldType() + "hasfocus=" + hasFocus);
        // Gaining focus always replaces the current item, even with the same view, so listeners
        // can then get the same item as both previous and current.
        if (hasFocus) {
            setEditingItem(view);
        } else {
            IRecordCardEditingItem oldItem = itemRef != null ? itemRef.get() : null;
            if (oldItem != null) {
                // Losing focus clears the state only when the view that lost it is the current
                // one. A late blur from an older view, arriving after another view gained focus,
                // leaves the newer item in place.
                if (oldItem == view) {
                    setEditingItem(null);
                }
            }
        }
        printEditingViewInfo();
    }

    public void printEditingViewInfo() {
        Log.logWarn("lzqtest", "RecordCardEditingItemMonitor.printEditingViewInfo: view= " + itemDescription);
    }

    @Override
    public void addEditItemChangeListener(IEditItemChange editItemChange) {
        if (editItemChange != null) {
            changeListeners.add(editItemChange);
        }
    }
}
