/*
 * Shows the @ list in a popup window. show puts the popup at the top of the activity's window
 * after the base class makes the finder view visible and sets its flag. dismiss takes both down,
 * and isShowing is true only while the base flag and the popup agree.
 */
package com.bytedance.ee.bear.doc.widget.edittext.at;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.at.AtFinderView;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.doc.popupwindow.BearPopupWindow;
import com.bytedance.ee.bear.widgets.MaxHeightLayout;

/**
 * The @ list in a popup over the comment input: the popup's content holds the finder view in a
 * container no taller than a third of the screen.
 */
public class AtWindowPopupImp extends AtWindowImp {

    private final BearPopupWindow popupWindow;

    public AtWindowPopupImp(Activity activity, AtServiceContext atServiceContext, View contentView,
            MaxHeightLayout container, AtFinderView atFinderView, String docToken, int atType) {
        super(activity, atServiceContext, atFinderView, contentView, docToken, atType);
        if (container != null) {
            // Caps the list at a third of the screen height; for example, a 1920-pixel-tall screen
            // gives 640 pixels.
            container.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 3);
        }
        popupWindow = new BearPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so focus and the keyboard stay with the comment input while the list is
        // up.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }

    @Override
    protected void show() {
        super.show();
        // The popup is not shown again while it is already up, nor over a finishing activity. In
        // that case the base flag is set but isShowing still reports false.
        if (!popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing() && popupWindow.isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        popupWindow.dismiss();
    }
}
