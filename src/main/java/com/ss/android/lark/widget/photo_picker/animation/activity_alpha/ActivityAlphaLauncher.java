/*
 * Builds the extras bundle for a screen opened with a fade: the animation type and the two alphas,
 * under keys prefixed with the application id, which ActivityAlpha reads back on the opened
 * screen.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_alpha;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.animation.BuildConfigUtils;

/**
 * The extras of a screen opened with a fade: the animation type and the alphas to fade between, under
 * keys prefixed with the application id.
 */
public class ActivityAlphaLauncher {
    private final Activity activity;
    private float fromAlpha;
    /**
     * The defaults, 0 to 1, are the same ones ActivityAlpha falls back to when the keys are
     * missing.
     */
    private float toAlpha = 1f;

    private ActivityAlphaLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityAlphaLauncher with(Activity activity) {
        return new ActivityAlphaLauncher(activity);
    }

    public ActivityAlphaLauncher setFromAlpha(float fromAlpha) {
        this.fromAlpha = fromAlpha;
        return this;
    }

    public ActivityAlphaLauncher setToAlpha(float toAlpha) {
        this.toAlpha = toAlpha;
        return this;
    }

    public Bundle build() {
        // The prefix comes from the same lookup ActivityAlpha.build uses, so both sides build the
        // same keys.
        String prefix = (String) BuildConfigUtils.getBuildConfigValue(activity, "APPLICATION_ID");
        Bundle bundle = new Bundle();
        bundle.putInt(prefix + ".animationtype", BaseData.AnimationType.ALPHA_ANIMATION.getValue());
        bundle.putFloat(prefix + ".fromAlpha", fromAlpha);
        bundle.putFloat(prefix + ".toAlpha", toAlpha);
        return bundle;
    }
}
