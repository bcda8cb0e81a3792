package com.ss.android.lark.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's popup windows: a PopupWindow of the given size (or WRAP_CONTENT/MATCH_PARENT) that is
 * shown only over an anchor still attached to its window, and dismissed without failing once that
 * window is gone.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window it was shown in is already gone
        }
    }
}
