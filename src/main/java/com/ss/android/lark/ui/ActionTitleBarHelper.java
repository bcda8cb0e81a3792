package com.ss.android.lark.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Makes the view of a title bar action: its icon when it has one, else its title; with the action's
 * padding. The title bar runs the action's bindView when the view is tapped.
 */
public class ActionTitleBarHelper {
    public static View createActionView(Context context, IActionTitlebar.Action action) {
        View view;
        if (action.getImageRes() != 0 || TextUtils.isEmpty(action.getTitle())) {
            ImageView image = new ImageView(context);
            if (action.getImageRes() != 0) {
                image.setImageResource(action.getImageRes());
            }
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = image;
        } else {
            TextView text = new TextView(context);
            text.setText(action.getTitle());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(Color.rgb(0x1F, 0x23, 0x29));
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        int padding = action.getPadding();
        view.setPadding(padding, 0, padding, 0);
        return view;
    }
}
