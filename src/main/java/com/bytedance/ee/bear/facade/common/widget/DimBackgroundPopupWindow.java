/*
 * Wraps PopupWindow so that each show call first fades the hosting activity's window, lowering its
 * alpha to dimAmount and setting FLAG_DIM_BEHIND. The dismiss listener installed at construction
 * sets alpha back to 1 and clears the flag.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 在显示之时，给背景添加暗处理的PopupWindow
 */

public class DimBackgroundPopupWindow extends PopupWindow {

    /**
     * 所依赖的上下文
     */
    private Activity activity;

    /**
     * 显示时背景的透明度，越小越暗
     */
    private float dimAmount = 0.7f;

    public DimBackgroundPopupWindow(Activity activity, View contentView, int width, int height,
                                    boolean focusable) {
        super(contentView, width, height, focusable);
        attachActivity(activity);
    }

    /**
     * 需要给它一个上下文才能更改背景的明暗程度
     */
    private void attachActivity(Activity activity) {
        this.activity = activity;
        // This listener is the only place the brightness is restored. Calling setOnDismissListener
        // again replaces it, and the activity then stays faded after dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景亮度
                applyAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyAlpha(dimAmount);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        applyAlpha(dimAmount);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        applyAlpha(dimAmount);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        applyAlpha(dimAmount);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void removeDim() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 修改背景透明度
     */
    private void applyAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // An alpha of exactly 1 takes the undim branch, since the float widens to 1.0 without
        // loss; the 0.7 from dimAmount takes the dim branch.
        if (Double.compare(alpha, 1.0) == 0) {
            removeDim();
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed alpha reaches the activity's window only when it is written back here.
        activity.getWindow().setAttributes(lp);
    }
}
