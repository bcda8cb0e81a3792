/*
 * Sizes, positions and animates an existing Dialog's window, then shows it, in one of four
 * placements: centred, at the bottom, at the top, or at the top right. Each method reads the
 * window's current layout parameters and edits the width, gravity, offset or margins. It writes
 * them back with setAttributes, picks a window animation style, dims the background to 0.3 and
 * calls show(). The dialog must already have a window, because getWindow() is used without a null
 * check.
 */
package com.ss.android.lark.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.lark.utils.R;
import com.ss.android.util.UIUtils;

public class AnimationUtil {

    public static void showDialogInCenter(Context mContext, Dialog dialog){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 93.6% of the screen width in pixels, truncated by the cast: a 1080 px screen
        // gives 1010.88, which becomes 1010.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.936);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Edits to the attributes object take effect only once it is written back to the window.
        window.setAttributes(layoutParams);
        // 设置动画
        window.setWindowAnimations(R.style.AnimBottom);
        // Dims whatever lies behind the dialog to 30%.
        window.setDimAmount(0.3f);
        dialog.show();
    }

    public static void showDialogFromBottom(Context mContext, Dialog dialog){
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.936);
        // With bottom gravity, y is an offset up from the bottom edge, here the value UIUtils.a
        // returns for 12.
        layoutParams.y = UIUtils.a(mContext, 12.0f);
        layoutParams.gravity = Gravity.BOTTOM;

        window.setAttributes(layoutParams);

        // 设置动画
        window.setWindowAnimations(R.style.AnimBottom);

        window.setDimAmount(0.3f);
        dialog.show();
    }

    public static void showDialogFromTop(Context mContext, Dialog dialog){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Unlike the other placements, the width is the screen width minus twice the UIUtils.a
        // value, leaving the same gap on each side: with 1080 px and a value of 36 this gives
        // 1008.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - UIUtils.a(mContext, 12.0f) * 2;
        // With top gravity, y pushes the window down from the top edge.
        layoutParams.y = UIUtils.a(mContext, 12.0f);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        //设置动画
        window.setWindowAnimations(R.style.AnimTopDialog);
        // 设置背景色的透明度，参数在0.0~1.0之间
        window.setDimAmount(0.3f);
        //显示对话框
        dialog.show();
    }

    /**
     * 从右侧弹出的dialog
     * @param context 上下文
     * @param dialog 弹出的dialog
     * @param heightMargins 存放Horizontal和verticalMargin的大小，单位为dp，0表示水平，1表示竖直
     */
    public static void showDialogFromRight(Context context, Dialog dialog, float[] heightMargins){
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //window对齐
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Window margins are fractions of the screen, so the UIUtils.a result is divided by the
        // width in pixels: 54 on a 1080 px screen gives 0.05. heightMargins needs at least two
        // entries, or this throws ArrayIndexOutOfBoundsException.
        layoutParams.horizontalMargin = (float) UIUtils.a(context, heightMargins[0]) / displayMetrics.widthPixels;
        // The vertical margin is divided by the screen height instead, and with TOP | RIGHT
        // gravity the two margins push the window in from the right and top edges.
        layoutParams.verticalMargin = (float) UIUtils.a(context, heightMargins[1]) / displayMetrics.heightPixels;

        window.setAttributes(layoutParams);

        window.setWindowAnimations(R.style.AnimRightDialog);
        //设置背景色的透明度，参数在0.0~1.0之间
        window.setDimAmount(0.3f);
        //显示对话框
        dialog.show();
    }

}
