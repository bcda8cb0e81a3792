package com.bytedance.ee.bitable.business.fieldsetup;

/**
 * Hears the focused editor of the field setup change: the one left (null if none) and the one now
 * focused (null when none is).
 */
public interface IEditItemChange {

    void onEditItemChanged(IFieldSetupEditItem oldItem, IFieldSetupEditItem newItem);
}
