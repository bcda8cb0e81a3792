package com.ss.android.lark.chatwindow.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.lark.utils.UIHelper;

/**
 * A title bar action icon with a small red dot at its top right corner (shown when the chat has
 * something new behind the action, such as new pins).
 */
public class TitleBarRedDotView extends FrameLayout {
    private final ImageView iconView;
    private final View redDot;

    public TitleBarRedDotView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFF54A45);
        redDot = new View(context);
        redDot.setBackground(dot);
        int dotSize = UIHelper.dp2px(8.0F);
        addView(redDot, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        redDot.setVisibility(View.GONE);
    }

    public void setIconDrawableRes(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getIconView() {
        return iconView;
    }
}
