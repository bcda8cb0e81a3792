package com.bytedance.ee.bitable.business.fieldsetup;

/**
 * Follows which editor of the field setup screen has the focus.
 */
public interface IFieldSetupItemMonitor {

    IFieldSetupEditItem getEditingItem();

    void onFocusChanged(IFieldSetupEditItem item, boolean hasFocus);

    void addChangeListener(IEditItemChange listener);
}
