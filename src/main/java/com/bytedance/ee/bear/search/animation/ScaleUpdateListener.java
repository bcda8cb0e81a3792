/*
 * On each animation frame, pins the view's pivot to its top-left corner and sets its horizontal
 * scale to the animator's current float value.
 */
package com.bytedance.ee.bear.search.animation;

import android.animation.ValueAnimator;
import android.view.View;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        view.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
    }
}
