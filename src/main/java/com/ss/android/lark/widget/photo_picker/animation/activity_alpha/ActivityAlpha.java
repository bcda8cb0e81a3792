/*
 * Reads the fade's start and end alphas from the opening intent's extras, under keys prefixed with
 * the application id as ActivityAlphaLauncher writes them, fades the target views in and returns
 * an exit animation that fades them back. The context must be set before build, because build uses
 * it to work out the key prefix. Target views and the listener must also be set first, since build
 * starts the fade in at once. Both fades hang their callbacks on the first view only, so the
 * listener and endAction fire once per fade rather than once per view.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_alpha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.android.lark.widget.photo_picker.animation.BaseExitAnimation;
import com.ss.android.lark.widget.photo_picker.animation.BuildConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fade of a screen opened by ActivityAlphaLauncher: its views fade in when it opens (not when it
 * is recreated) and fade out on the way back.
 */
public class ActivityAlpha {
    /**
     * Length in milliseconds of both the fade in and the fade out.
     */
    private static final long DURATION = 200L;
    private final Intent intent;
    private Context context;
    private List<View> targetViews = new ArrayList<>();
    private Animator.AnimatorListener animatorListener;

    private ActivityAlpha(Intent intent) {
        this.intent = intent;
    }

    public static ActivityAlpha with(Intent intent) {
        return new ActivityAlpha(intent);
    }

    public ActivityAlpha setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivityAlpha setTargetViews(List<View> targetViews) {
        // Null becomes an empty list, so build and exit can loop without checks.
        this.targetViews = targetViews == null ? new ArrayList<View>() : targetViews;
        return this;
    }

    public ActivityAlpha setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        return this;
    }

    public BaseExitAnimation build(Bundle savedInstanceState) {
        String prefix = (String) BuildConfigUtils.getBuildConfigValue(context, "APPLICATION_ID");
        Bundle extras = intent.getExtras();
        // Missing extras or keys give a fade from 0 to 1; a launcher built with setFromAlpha(0.3f)
        // gives 0.3 to 1.
        final float fromAlpha = extras == null ? 0f : extras.getFloat(prefix + ".fromAlpha", 0f);
        final float toAlpha = extras == null ? 1f : extras.getFloat(prefix + ".toAlpha", 1f);
        // A non-null state means the screen is being recreated, so no fade in is started and the
        // views keep whatever alpha they have.
        if (savedInstanceState == null) {
            for (int i = 0; i < targetViews.size(); i++) {
                View view = targetViews.get(i);
                view.setAlpha(fromAlpha);
                // Passing null to the other views clears any listener left on their animators, so
                // the caller's listener is told about the first view's animation only.
                view.animate().alpha(toAlpha).setDuration(DURATION).setListener(i == 0 ? animatorListener : null).start();
            }
        }
        return new BaseExitAnimation() {
            @Override
            public void exit(final Runnable endAction) {
                // With no views no animation would ever call back, so endAction runs at once.
                if (targetViews.isEmpty()) {
                    endAction.run();
                    return;
                }
                for (int i = 0; i < targetViews.size(); i++) {
                    // Fades back to fromAlpha, not to 0: with fromAlpha 0.3 the views stop at 0.3
                    // before endAction runs.
                    targetViews.get(i).animate().alpha(fromAlpha).setDuration(DURATION)
                            .setListener(i > 0 ? null : new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    endAction.run();
                                }
                            }).start();
                }
            }
        };
    }
}
