/*
 * Builds a LayoutTransition in which children entering a container fade in while sliding
 * vertically from the bottom offset to the top offset, and leaving children do the reverse.
 * createTransition wires four private animator factories into the four transition types. The
 * animators are created with no target, because LayoutTransition attaches each one to the child it
 * animates.
 */
package com.ss.android.lark.main.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.DecelerateInterpolator;

public class LayoutTransitionUtil {
    /**
     * top and bottom are translationY offsets in pixels, and duration is in milliseconds. For
     * example, with top 0 and bottom 100, an appearing child starts 100 px lower and fully
     * transparent, and ends at its laid-out position fully opaque.
     */
    public static LayoutTransition createTransition(int top, int bottom, int duration) {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, createFadeInAnimator(top, bottom));
        transition.setDuration(duration);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);

        transition.setAnimator(LayoutTransition.DISAPPEARING, createFadeOutAnimator(top, bottom));
        // setDuration without a transition type applies to all four types, so the DISAPPEARING
        // override on the next line must come after it.
        transition.setDuration(duration);
        // disappearing children get no animation time
        transition.setDuration(LayoutTransition.DISAPPEARING, 0);

        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, createAppearingAnimator(top, bottom));
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, duration);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);

        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, createDisappearingAnimator(top, bottom));
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, duration);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        return transition;
    }

    /**
     * The decelerate interpolator is set on the AnimatorSet, so it applies to both the fade and
     * the slide and the motion slows as it settles.
     */
    private static Animator createFadeInAnimator(int top, int bottom) {
        AnimatorSet animator = new AnimatorSet();
        animator.setInterpolator(new DecelerateInterpolator());

        animator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(null, "translationY", bottom, top)
        );
        return animator;
    }

    private static Animator createFadeOutAnimator(int top, int bottom) {
        AnimatorSet animator = new AnimatorSet();
        animator.setInterpolator(new DecelerateInterpolator());

        animator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(null, "translationY", top, bottom)
        );
        return animator;
    }

    private static Animator createAppearingAnimator(int top, int bottom) {
        // Change animators must animate left, top, right and bottom. LayoutTransition replaces
        // these 0-to-0 placeholder values with each child's bounds before and after layout.
        PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder top1 = PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder bottom1 = PropertyValuesHolder.ofInt("bottom", 0, 0);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", bottom, top);
        // Alpha and translationY run alongside the bounds change, so a sibling that moves because
        // another child appeared also fades in and slides from bottom to top.
        return ObjectAnimator.ofPropertyValuesHolder((Object) null, left, top1, right, bottom1, alpha, translationY);
    }

    private static Animator createDisappearingAnimator(int top, int bottom) {
        PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder top1 = PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder bottom1 = PropertyValuesHolder.ofInt("bottom", 0, 0);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", top, bottom);
        return ObjectAnimator.ofPropertyValuesHolder((Object) null, left, top1, right, bottom1, alpha, translationY);
    }
}
