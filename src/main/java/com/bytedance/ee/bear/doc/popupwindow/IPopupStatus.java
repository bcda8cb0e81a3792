/*
 * Lets PopupWindowStatusMonitor poll whether a popup is showing and take over its dismiss
 * listener.
 */
package com.bytedance.ee.bear.doc.popupwindow;

import android.widget.PopupWindow;

public interface IPopupStatus {
    boolean isShowing();
    void setOnDismissListener(PopupWindow.OnDismissListener listener);
}
