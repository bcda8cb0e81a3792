/*
 * Shows a GuideView in a popup window placed just below an anchor view, with the bubble's
 * indicator pointing at the anchor's horizontal center. Any touch outside dismisses the popup, and
 * each show call first closes a popup that is already open. Positioning first centers the bubble
 * on the anchor. It then shifts the bubble back inside the left margin or the screen's right edge,
 * and shifts the indicator the opposite way so it still points at the anchor.
 */
package com.bytedance.ee.bear.lark.announcement;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.util.ScreenUtil;

public class GuideWindow {

    private final PopupWindow popupWindow;
    // 边距
    private final int edgeMargin = ScreenUtil.dp2px(6);
    // 屏幕宽度
    private final int screenWidth;
    // popWindow的父view
    private final View decorView;
    private final GuideView guideView;

    public GuideWindow(Activity activity) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        decorView = activity.getWindow().getDecorView();
        guideView = new GuideView(activity);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(guideView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // ACTION_OUTSIDE reaches this listener because outside touches are enabled; consuming it
        // dismisses the bubble.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void show(View anchorView, String string) {
        show(anchorView, string, 0);
    }

    public void show(View anchorView, String string, int offset) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        guideView.setText(string);
        // Zero measure specs are UNSPECIFIED, so this yields the bubble's natural width, which the
        // centering math below relies on.
        guideView.measure(0, 0);
        // 面板左top
        int guideWLeft;
        // 面板Y轴定位top
        int guideWTop;
        // indicator相对面板的X轴偏移
        int ggOffsetX;

        int[] location = new int[2];
        // 获得anchorView在窗口中的坐标
        anchorView.getLocationInWindow(location);
        // indicator顶部位置
        int aTop = location[1] + anchorView.getHeight();
        // anchorView中分点-相对屏幕坐标值
        final int aCenterX = location[0] + anchorView.getWidth() / 2;

        // 面板居中时的右边界
        final int aRightX = aCenterX + guideView.getMeasuredWidth() / 2;
        // 面板居中时的左边界
        final int aLeftX = aCenterX - guideView.getMeasuredWidth() / 2;
        // 默认居中显示
        guideWLeft = aLeftX;
        // A nonzero offset lifts the bubble up by that many pixels from just below the anchor.
        guideWTop = aTop - offset;
        ggOffsetX = guideView.getMeasuredWidth() / 2;
        // Example: with width 200, anchor center 50 and a 6dp margin of 18px, aLeftX is -50 and
        // diff is 68. The bubble's left becomes 18 and the indicator offset becomes 100-68=32,
        // landing at 18+32=50, the anchor center.
        if (aLeftX < edgeMargin) { //左边距离屏幕左太近，则向右偏移
            final int diff = edgeMargin - aLeftX;
            guideWLeft += diff;
            ggOffsetX -= diff;
        } else if (aRightX > screenWidth) {
            final int diff = aRightX - screenWidth;
            guideWLeft -= diff;
            ggOffsetX += diff;
        }
        guideView.setIndicatorOffsetX(ggOffsetX);
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, guideWLeft, guideWTop);
    }
}
