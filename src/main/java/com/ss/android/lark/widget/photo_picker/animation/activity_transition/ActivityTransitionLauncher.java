/*
 * Builds the extras for a screen opened out of a source view: the animation type always, the
 * source view's place and size on screen only when a source view is set, and the screen size only
 * when given. All keys are prefixed with the application id, as ActivityTransition expects.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_transition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.animation.BuildConfigUtils;

/**
 * The extras of a screen opened from a view (a thumbnail): the animation type, the view's place and
 * size on screen and the screen's size, under keys prefixed with the application id.
 */
public class ActivityTransitionLauncher {
    private final Activity activity;
    private View sourceView;
    private int[] screenSize;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher setSourceView(View sourceView) {
        this.sourceView = sourceView;
        return this;
    }

    public ActivityTransitionLauncher setScreenSize(int[] screenSize) {
        this.screenSize = screenSize;
        return this;
    }

    public Bundle build() {
        String prefix = (String) BuildConfigUtils.getBuildConfigValue(activity, "APPLICATION_ID");
        Bundle bundle = new Bundle();
        bundle.putInt(prefix + ".animationtype", BaseData.AnimationType.TRANSLATE_ANIMATION.getValue());
        // Without a source view no rectangle keys are written, so ActivityTransition plays no
        // enter and its exit just runs the end action.
        if (sourceView != null) {
            int[] location = new int[2];
            // Screen coordinates, not parent-relative ones, because measure compares them with the
            // target view's own screen location on the other screen; for example, a thumbnail at
            // (40, 300).
            sourceView.getLocationOnScreen(location);
            bundle.putInt(prefix + ".left", location[0]);
            bundle.putInt(prefix + ".top", location[1]);
            // A view that has not been laid out gives 0 here, and measure then leaves the scale at
            // 1.
            bundle.putInt(prefix + ".width", sourceView.getWidth());
            bundle.putInt(prefix + ".height", sourceView.getHeight());
        }
        if (screenSize != null) {
            bundle.putIntArray(prefix + ".screenSize", screenSize);
        }
        return bundle;
    }
}
