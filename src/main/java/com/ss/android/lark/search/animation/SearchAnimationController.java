package com.ss.android.lark.search.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Plays the search screen's way in and out: the snapshot of the title the user came from slides up
 * out of sight while the search bar takes its place, and the cancel button and the content below
 * fade in; the way out plays it backwards.
 */
public class SearchAnimationController {

    private static final long DURATION = 300;

    private final AnimationDependency dependency;

    public SearchAnimationController(AnimationDependency dependency) {
        this.dependency = dependency;
        Bitmap titleBitmap = dependency.getTitleBitmap();
        if (titleBitmap != null) {
            dependency.getTitleLayout().setImageBitmap(titleBitmap);
        }
    }

    public void startEnterAnimation(AnimatorListenerAdapter listener) {
        dependency.getTitleLayout().setVisibility(View.VISIBLE);
        play(0f, 1f, listener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dependency.getTitleLayout().setVisibility(View.GONE);
                dependency.getSearchTxt().requestFocus();
            }
        });
    }

    public void startExitAnimation(AnimatorListenerAdapter listener) {
        dependency.getTitleLayout().setVisibility(View.VISIBLE);
        dependency.getSearchTxt().clearFocus();
        play(1f, 0f, listener, null);
    }

    /**
     * progress 0 is the title the user came from, 1 the search screen in place.
     */
    private void play(float from, float to, AnimatorListenerAdapter listener, AnimatorListenerAdapter first) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        if (first != null) {
            animator.addListener(first);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        apply(from);
        animator.start();
    }

    private void apply(float progress) {
        int titleHeight = dependency.getTitleHeight();
        dependency.getTitleLayout().setTranslationY(-titleHeight * progress);
        dependency.getTitleLayout().setAlpha(1f - progress);
        dependency.getSearchLayout().setTranslationY(titleHeight * (1f - progress));
        dependency.getSearchBg().setAlpha(progress);
        dependency.getSearchCancelBtn().setAlpha(progress);
        dependency.getSearchContent().setAlpha(progress);
    }

    /**
     * The views and values of the screen the animation moves.
     */
    public interface AnimationDependency {
        ImageView getTitleLayout();

        View getSearchLayout();

        View getSearchContent();

        View getSearchBg();

        View getSearchCancelBtn();

        Bitmap getTitleBitmap();

        int getTitleHeight();

        EditText getSearchTxt();

        Context getContext();

        View getSearchDeleteBtn();
    }
}
