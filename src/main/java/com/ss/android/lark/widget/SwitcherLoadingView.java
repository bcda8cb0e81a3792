/*
 * Frame layout stacking a spinning image under a still foreground image, both filling the view.
 * showLoading(true) makes it visible and starts the spin, hideLoading stops the spin and hides it
 * again, and the loading flag follows these two calls.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The spinner laid over a switch while its change is being sent: a spinning ring under a still
 * foreground (the switch's knob), both given by the caller for the switch's on or off look. Hidden
 * until showLoading(true).
 */
public class SwitcherLoadingView extends FrameLayout {
    private final ImageView spinView;
    private final ImageView foregroundView;
    private boolean loading;

    public SwitcherLoadingView(Context context) {
        this(context, null);
    }

    public SwitcherLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spinView = new ImageView(context);
        foregroundView = new ImageView(context);
        addView(spinView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the spin view, so the foreground is drawn over it.
        addView(foregroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public void setSpinDrawable(Drawable drawable) {
        spinView.setImageDrawable(drawable);
    }

    public void setForgroundDrawable(Drawable drawable) {
        foregroundView.setImageDrawable(drawable);
    }

    public void showLoading(boolean show) {
        if (!show) {
            hideLoading();
            return;
        }
        // Each call builds and starts a new animation, so calling showLoading(true) again restarts
        // the turn from 0 degrees.
        loading = true;
        setVisibility(View.VISIBLE);
        // Turns about the view's own centre at an even speed, one full turn every 800 ms,
        // repeating until cleared.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spinView.startAnimation(spin);
    }

    public void hideLoading() {
        loading = false;
        // Clearing the animation stops the endless repeat before the view goes away.
        spinView.clearAnimation();
        setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
