package com.ss.lark.signinsdk.base.activity;

import android.app.Activity;

import com.ss.lark.signinsdk.R;

/**
 * The window animations of the sign-in screens when they open and close.
 */
public class AnimationManager {
    public static final int ANIM_NONE = 0;
    public static final int ANIM_FADE_IN = 1;
    public static final int ANIM_FADE_OUT = 2;

    /**
     * Which animation a screen plays.
     */
    public static class AnimationConfig {
        private final int animation;

        public AnimationConfig(int animation) {
            this.animation = animation;
        }

        public int getAnimation() {
            return animation;
        }
    }

    /**
     * Plays the animation for the screen that is opening or closing.
     */
    public static void apply(Activity activity, AnimationConfig config) {
        if (config == null) {
            return;
        }
        switch (config.getAnimation()) {
            case ANIM_FADE_IN:
                activity.overridePendingTransition(R.anim.signin_sdk_fade_in, R.anim.signin_sdk_fade_out);
                break;
            case ANIM_FADE_OUT:
                activity.overridePendingTransition(R.anim.signin_sdk_fade_in, R.anim.signin_sdk_fade_out);
                break;
            default:
                break;
        }
    }
}
