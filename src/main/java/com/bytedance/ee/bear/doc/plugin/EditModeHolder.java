package com.bytedance.ee.bear.doc.plugin;

/**
 * An activity told when the page enters or leaves edit mode.
 */
public interface EditModeHolder {
    void onEditModeChange(boolean isInEditMode);
}
