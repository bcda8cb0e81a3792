package com.bytedance.ee.bitable.business.recordcard;

/**
 * Hears the record card's edited field change: the field left (null if none) and the one now
 * edited (null when none is).
 */
public interface IEditItemChange {

    void onEditingItemChange(IRecordCardEditingItem preItem, IRecordCardEditingItem currentItem);
}
