package com.bytedance.ee.bear.doc.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.log.Log;

/**
 * The popup windows of the document screen: a popup whose showing state can be watched
 * (PopupWindowStatusMonitor), and whose dismiss is safe when its window is already gone.
 */
public class BearPopupWindow extends PopupWindow implements IPopupStatus {

    public BearPopupWindow(Context context) {
        super(context);
    }

    public BearPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window's activity has gone before the popup.
            Log.logWarn("BearPopupWindow", "dismiss", e);
        }
    }
}
