/*
 * Holds the one popup a tip action currently shows: installing a new one dismisses the previous,
 * and a dismissal routes back into finishTip.
 */
package com.ss.android.lark.chatwindow.view.firsttip;

/**
 * 显示指定Tip的Action，持有当前展示的弹窗
 */

public class ShowTipAction extends BaseShowTipAbstractAction {

    private TipPopupWindow popupWindow;

    public void setPopupWindow(TipPopupWindow window) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = window;
    }

    public void clearPopupWindow() {
        setPopupWindow(null);
    }

    public void onTipDismissed() {
        finishTip();
    }
}
