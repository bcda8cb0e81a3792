package com.bytedance.ee.bear.facade.common.keyboard;

/**
 * Told the soft keyboard's height (0 when closed) and the screen orientation when it changes.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
