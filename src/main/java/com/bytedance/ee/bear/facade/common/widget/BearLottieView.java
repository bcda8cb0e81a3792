package com.bytedance.ee.bear.facade.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The docs screens' loading animation: a Lottie view (its animation named by the layout's lottie
 * attributes) that repeats for as long as it plays, between {@link #playAnimation()} when a load
 * starts and {@link #cancelAnimation()} when it ends.
 */
public class BearLottieView extends LottieAnimationView {

    public BearLottieView(Context context) {
        super(context);
        init();
    }

    public BearLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BearLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A loading view taken off the screen while loading stops its animator with it.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
