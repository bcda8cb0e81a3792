package com.bytedance.ee.android.larkui.imageview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A badge (a dot or a count's background) whose background and alpha the caller sets.
 */
public class LKUIBadgeView extends View {

    public LKUIBadgeView(Context context) {
        super(context);
    }

    public LKUIBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LKUIBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundResId(int resId) {
        setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setBadgeBackground(int resId) {
        setBackgroundResId(resId);
    }

    public void setBadgeAlpha(float alpha) {
        setAlpha(alpha);
    }
}
