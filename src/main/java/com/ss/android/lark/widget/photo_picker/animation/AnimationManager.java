/*
 * Builds the transition animation for an activity started by an Intent. A caller creates a
 * manager, sets the target view or views and the intent, then calls buildAnimation. The animation
 * type is read from the intent extras under a key prefixed with the application id. It selects
 * either an alpha animation over a list of views or a translate transition on a single view.
 */
package com.ss.android.lark.widget.photo_picker.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ss.android.lark.widget.photo_picker.animation.activity_alpha.ActivityAlpha;
import com.ss.android.lark.widget.photo_picker.animation.activity_transition.ActivityTransition;

import java.util.List;

public class AnimationManager {

    private Context context;
    private int duration = 200;
    private TimeInterpolator interpolator;
    private View targetView;
    private List<View> targetViews;
    /**
     * Empty until buildAnimation reads APPLICATION_ID from the build config for the given context.
     */
    private String applicationId = "";
    private Intent intent;
    private Animator.AnimatorListener animatorListener;

    /**
     * Instances come only from create, which allows chained setters.
     */
    private AnimationManager(Context context) {
        this.context = context;
    }

    public static AnimationManager create(Context context) {
        return new AnimationManager(context);
    }

    public AnimationManager setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public AnimationManager setTargetViews(List<View> targetViews) {
        this.targetViews = targetViews;
        return this;
    }

    public AnimationManager setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * setIntent must be called first with an intent that carries extras, because getExtras() is
     * dereferenced directly.
     */
    public BaseExitAnimation buildAnimation(Bundle savedInstanceState) {
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        if (TextUtils.isEmpty(applicationId)) {
            // Read once, then kept in the field for later calls.
            applicationId = (String) BuildConfigUtils.getBuildConfigValue(context, "APPLICATION_ID");
        }

        // With an application id of "a.b", the key is "a.b.animationtype". A missing key gives 0,
        // and forValue maps unknown numbers to translate as well.
        int animationType = this.intent.getExtras().getInt(applicationId + ".animationtype", BaseData.AnimationType.TRANSLATE_ANIMATION.getValue());
        switch (BaseData.AnimationType.forValue(animationType)) {
            case ALPHA_ANIMATION:
                // The alpha path uses targetViews and animatorListener, while the translate path
                // uses only targetView.
                return ActivityAlpha.with(intent).setContext(context).setTargetViews(targetViews).setAnimatorListener(animatorListener).build(savedInstanceState);
            case TRANSLATE_ANIMATION:
            default:
                return ActivityTransition.with(intent).setContext(context).setTargetView(targetView).build(savedInstanceState);
        }
    }

}
