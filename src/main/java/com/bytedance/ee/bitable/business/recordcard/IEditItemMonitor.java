package com.bytedance.ee.bitable.business.recordcard;

/**
 * Follows which field of the record card has the focus and tells the listeners of each change.
 */
public interface IEditItemMonitor {

    IRecordCardEditingItem getEditingItem();

    void clearListeners();

    void onFocusChange(IRecordCardEditingItem item, boolean hasFocus);

    void addEditItemChangeListener(IEditItemChange editItemChange);
}
