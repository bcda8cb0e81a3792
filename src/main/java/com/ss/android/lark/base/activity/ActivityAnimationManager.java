/*
 * Holds pairs of animation resource ids, with the enter animation first and the exit animation
 * second, and applies them as activity transitions. AnimationConfig wraps one pair.
 * overridePendingTransition falls back to a default config when the given one is null, and
 * applyTransition does nothing when either the activity or the config is null. In most pairs
 * R.anim.hold or R.anim.activity_nothing fills the slot for the activity that should not animate.
 */
package com.ss.android.lark.base.activity;

import android.app.Activity;

import com.ss.android.lark.base.R;

public class ActivityAnimationManager {

    /**
     * Each array is an {enter, exit} pair in the layout that AnimationConfig(int[]) reads.
     */
    public static final int[] pushLeftInNoAlpha;
    public static final int[] holdPushRightOutNoAlpha;
    public static final int[] pushLeftInOut;
    public static final int[] pushRightInOut;
    public static final int[] zoomEnterWeixin;
    public static final int[] zoomExit;
    public static final int[] activityOpen;
    public static final int[] activityClose;
    public static final int[] slideRightIn;
    public static final int[] slideLeftOut;
    public static final int[] slideRightOut;
    public static final int[] fadeIn;
    public static final int[] fadeOut;
    public static final int[] activityEnterFromBottom;
    public static final int[] activityCloseToBottom;
    public static final int[] noAnimation;

    static {
        pushLeftInNoAlpha = new int[] {R.anim.push_left_in_noalpha, R.anim.hold};
        holdPushRightOutNoAlpha = new int[] {R.anim.hold, R.anim.push_right_out_noalpha};
        pushLeftInOut = new int[] {R.anim.push_left_in, R.anim.push_left_out};
        pushRightInOut = new int[] {R.anim.push_right_in, R.anim.push_right_out};
        zoomEnterWeixin = new int[] {R.anim.zoom_enter_weixin, R.anim.hold};
        zoomExit = new int[] {R.anim.hold, R.anim.zoom_exit};

        activityOpen = new int[] {R.anim.activity_open_enter, R.anim.activity_open_exit};
        activityClose = new int[] {R.anim.activity_close_enter, R.anim.activity_close_exit};

        slideRightIn = new int[] {R.anim.slide_right_in, R.anim.hold};
        slideLeftOut = new int[] {R.anim.hold, R.anim.slide_left_out};
        slideRightOut = new int[] {R.anim.hold, R.anim.slide_right_out};

        fadeIn = new int[] {R.anim.fade_in, R.anim.hold};
        fadeOut = new int[] {R.anim.hold, R.anim.fade_out};

        activityEnterFromBottom = new int[] {R.anim.activity_enter_from_bottom, R.anim.activity_nothing};
        activityCloseToBottom = new int[] {R.anim.activity_nothing, R.anim.activity_close_to_bottom};

        // Passing 0 for both ids to overridePendingTransition asks Android for no transition
        // animation.
        noAnimation = new int[] {0, 0};
    }

    public static void overridePendingTransition(Activity activity, AnimationConfig specifiedAnim, AnimationConfig defaultAnim) {
        // For example, a null specifiedAnim with defaultAnim built from fadeIn applies fade_in on
        // enter and hold on exit.
        applyTransition(activity, specifiedAnim != null ? specifiedAnim : defaultAnim);
    }
    public static void applyTransition(Activity activity, AnimationConfig anim) {
        if (activity == null || anim == null) return;
        activity.overridePendingTransition(anim.getEnterAnim(), anim.getExitAnim());
    }

    public static class AnimationConfig {
        /**
         * Integer.MIN_VALUE stays in place when no value is given, as with the no-argument
         * constructor or a one-element array, and it is passed to overridePendingTransition as is.
         */
        private int enterAnim = Integer.MIN_VALUE;
        private int exitAnim = Integer.MIN_VALUE;

        public AnimationConfig() {

        }

        /**
         * A null array keeps both defaults, and a one-element array sets only the enter animation.
         */
        public AnimationConfig(int[] anim) {
            if (anim != null) {
                if (anim.length > 0) {
                    this.enterAnim = anim[0];
                }
                if (anim.length > 1) {
                    this.exitAnim = anim[1];
                }
            }
        }

        public int getEnterAnim() {
            return enterAnim;
        }
        public int getExitAnim() {
            return exitAnim;
        }
    }
}
