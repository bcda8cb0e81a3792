package com.ss.android.lark.ui;

import android.widget.PopupWindow;

/**
 * The app's popup windows (tips, guides, menus) build on this: a popup of the given size.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }
}
