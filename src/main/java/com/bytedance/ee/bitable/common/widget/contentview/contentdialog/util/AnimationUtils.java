/*
 * Plays vertical slide animations measured in the view's own height, with a 200 ms decelerating
 * curve. Both directions log their start and end and call an optional listener once the animation
 * ends. Because fillAfter is left at its default of false, the view snaps back to its laid-out
 * position after a slide-out unless the listener hides or removes it.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.util;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 作用：动画类型的工具定义
 */
public class AnimationUtils {

    /**
     * Slide in with no completion callback.
     */
    public static void slideIn(View view) {
        slideIn(view, null);
    }

    /**
     * Y runs from 1 to 0 times the view's own height. A 300 px tall view therefore starts 300 px
     * below its place and ends in it.
     */
    public static void slideIn(View view, final AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("AnimationUtils", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("AnimationUtils", "onAnimationEnd: ");
                if (null != listener) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Replaces any animation already running on the view.
        view.startAnimation(anim);
    }


    /**
     * Y runs from 0 to 1 times the view's height, moving the view down out of its slot. The
     * listener is where a caller should hide the view, since the offset is not kept after the
     * animation ends.
     */
    public static void slideOut(View view, final AnimationListener listener) {

        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("AnimationUtils", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("AnimationUtils", "onAnimationEnd: ");
                if (null != listener) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    /**
     * Invoked from onAnimationEnd on the thread that runs the view's animations.
     */
    public interface AnimationListener {
        void onAnimationFinished();
    }
}
