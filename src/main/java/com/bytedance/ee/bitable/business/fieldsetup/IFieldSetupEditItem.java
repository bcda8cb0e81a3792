package com.bytedance.ee.bitable.business.fieldsetup;

/**
 * An editor of the field setup screen (the field's name, an option) that keeps its edit when it
 * loses the focus or the screen is confirmed.
 */
public interface IFieldSetupEditItem {

    /**
     * Writes the edited text into the field being set up.
     */
    void save();
}
