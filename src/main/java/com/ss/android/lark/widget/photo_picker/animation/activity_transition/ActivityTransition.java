/*
 * Reads the source view's screen rectangle from the intent's extras and, on a first start, has
 * TransitionAnimation grow the target view out of it. On recreation it only keeps the rectangle,
 * so the exit can still shrink the view back. The context and target view must be set before
 * build. The returned exit passes the rectangle, or null when there is none, to
 * startExitAnimation, which then just runs endAction.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_transition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.widget.photo_picker.animation.BaseExitAnimation;
import com.ss.android.lark.widget.photo_picker.animation.BuildConfigUtils;
import com.ss.android.lark.widget.photo_picker.animation.activity_transition.core.MoveData;
import com.ss.android.lark.widget.photo_picker.animation.activity_transition.core.TransitionAnimation;

/**
 * The move of a screen opened by ActivityTransitionLauncher: its target view grows out of the source
 * view when it opens (not when it is recreated) and shrinks back into it on the way back; without a
 * source view the screen just closes.
 */
public class ActivityTransition {
    private static final long DURATION = 200L;
    private final Intent intent;
    private Context context;
    private View targetView;

    private ActivityTransition(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivityTransition setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public BaseExitAnimation build(Bundle savedInstanceState) {
        String prefix = (String) BuildConfigUtils.getBuildConfigValue(context, "APPLICATION_ID");
        Bundle extras = intent.getExtras();
        MoveData source = null;
        // The width key stands for the whole rectangle, because ActivityTransitionLauncher writes
        // all four keys together or none. Without a target view the source stays null too.
        if (extras != null && extras.containsKey(prefix + ".width") && targetView != null) {
            int left = extras.getInt(prefix + ".left");
            int top = extras.getInt(prefix + ".top");
            int width = extras.getInt(prefix + ".width");
            int height = extras.getInt(prefix + ".height");
            if (savedInstanceState == null) {
                // The returned MoveData has only the rectangle now; its scale and offset are
                // filled at the view's first pre-draw.
                source = TransitionAnimation.startEnterAnimation(targetView, left, top, width, height, DURATION);
            } else {
                // On recreation scale and offset stay at their defaults until startExitAnimation
                // measures them.
                source = new MoveData();
                source.left = left;
                source.top = top;
                source.width = width;
                source.height = height;
            }
        }
        final MoveData moveData = source;
        return new BaseExitAnimation() {
            @Override
            public void exit(Runnable endAction) {
                // targetView is the field, read when exit runs, so it is the view set at that time
                // that moves back.
                TransitionAnimation.startExitAnimation(targetView, moveData, endAction, DURATION);
            }
        };
    }
}
