/*
 * Shows a one-time pin guide popup on a stored anchor view when the all_view_pin guide is still
 * pending and the user has added a pin exactly once. Callers set the anchor with setAnchorView and
 * then call showTipIfNeeded. release and resume cancel or re-enable the delayed show, and
 * dismissing the popup records the guide as done.
 */
package com.ss.android.lark.chatwindow.view.firsttip;

import android.support.annotation.MainThread;
import android.view.View;
import android.widget.PopupWindow;

import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.pin.ChatPinHitPoint;
import com.ss.android.lark.util.share_preference.UserSP;

/**
 * 第一次打开侧滑栏展示置顶消息时，显示tip
 */

public class FirstSlideMenuShowPinTip {

    private static View anchorView;
    private static boolean pinViewEnabled;
    private static boolean pinTipShown;
    private static boolean released;

    @MainThread
    public static void showTipIfNeeded() {

        IGuideModule guideModule = LarkModuleManager.getModule(IGuideModule.class);
        guideModule.ensureInit();
        pinViewEnabled = guideModule.shouldShowGuide("all_view_pin");
        // Example: a count of 0 or 2 skips the tip; only 1 passes.
        int addPinTimes = UserSP.getInstance().getInt("key_has_add_pin_times", 0);

        // pinTipShown stays true while a popup is up, so a repeat call cannot stack a second one.
        if (!pinViewEnabled || pinTipShown || anchorView == null || addPinTimes != 1) {
            return;
        }

        final ShowTipAction action = new ShowTipAction() {
            @Override
            public void showTip() {
                ChatPinHitPoint.Companion.reportSidebar();
                // Reads the static anchor when it runs, which may differ from the one checked at
                // scheduling if setAnchorView was called in between.
                TipPopupWindow popupWindow = new TipPopupWindow(anchorView.getContext(), TipPopupWindow.WHICH.PIN_SLIDE_MENU);
                popupWindow.show(anchorView, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        onTipDismissed();
                    }
                }, new TipPopupWindow.IOnShow() {
                    @Override
                    public void onShow() {
                    }
                });
                setPopupWindow(popupWindow);
                pinTipShown = true;
            }

            @Override
            public void finishTip() {
                guideModule.ensureInit();
                guideModule.updateGuideStatus("all_view_pin", true);
                clearPopupWindow();
                pinViewEnabled = false;
                // Clearing pinTipShown lets the tip be scheduled again if the guide module still
                // reports it pending.
                pinTipShown = false;
                super.finishTip();
            }
        };

        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling release within the 500 ms window cancels the show; resume only clears
                // the flag and does not reschedule.
                if (released || anchorView == null) {
                    return;
                }
                action.showTip();
            }
        }, 500L);
    }

    public static void resume() {
        released = false;
    }

    public static void setAnchorView(View view) {
        anchorView = view;
    }

    public static void release() {
        released = true;
        anchorView = null;
    }

}
