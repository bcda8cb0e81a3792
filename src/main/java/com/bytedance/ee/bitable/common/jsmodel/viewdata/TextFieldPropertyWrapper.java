package com.bytedance.ee.bitable.common.jsmodel.viewdata;

/**
 * A text field's settings as the field setup edits them; a text field has none of its own.
 */
public class TextFieldPropertyWrapper {

    @Override
    public String toString() {
        return "TextFieldPropertyWrapper{}";
    }
}
