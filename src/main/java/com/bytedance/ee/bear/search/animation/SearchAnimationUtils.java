/*
 * Factories for the float ValueAnimators used by the search transition. Each returns an animator
 * that is not yet started, set to the given duration in milliseconds, whose update listener writes
 * the current value into one view property on every frame. Callers add their own listeners and
 * call start.
 */
package com.bytedance.ee.bear.search.animation;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

// 搜索过渡动画所用的属性动画工厂
public class SearchAnimationUtils {
    @NonNull
    public static ValueAnimator translateYAnimator(View view, float from, float to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // setY sets the view's absolute visual Y (top plus translation), so from and to
                // are positions, not offsets.
                view.setY((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    @NonNull
    public static ValueAnimator alphaAnimator(View view, float from, float to, int duration) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Alpha runs from the given start to end, for example 0 to 1 when a view fades in.
                view.setAlpha((float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.setDuration(duration);
        return alphaAnimator;
    }

    @NonNull
    public static ValueAnimator rightMarginAnimator(View view, float from, float to, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Requires MarginLayoutParams on the view; each frame truncates the value to whole
                // pixels and resets the params, which asks for a new layout pass.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.rightMargin = (int) ((float) animation.getAnimatedValue());
                view.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }
}
