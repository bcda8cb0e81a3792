/*
 * Runs the call screen's transition animations with Android's animator framework.
 * transitionToFeedback chains an integer slide with a 0-to-1 progress animation and pushes every
 * frame into a tag callback. fadeOut drives a view's alpha from 1 to 0 and reports lifecycle
 * events to the caller's listener. The nested Simple classes are no-op adapters for selective
 * overriding.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

/**
 * 语音通话页面转场动画
 */
public class VoIpViewTransition {

    /**
     * 动画所用回调接口
     */
    interface IOnTransitionToFeedback {

        void setPosition(int position);

        void setFeedbackAlpha(float alpha);

        void setProgress(float progress);

        void onTransitionEnd();

    }

    /**
     * Callback target for transitionToFeedback. The initial value is read once, then
     * setAnimatedValue receives the slide frames and setProgress the later progress frames.
     */
    interface IOnTransitionToFeedbackTag {
        int getInitialValue();
        void setInitialValue(int initialValue);
        void setAnimatedValue(int value);
        void setProgress(float progress);
    }

    /**
     * Empty versions of all four animator callbacks, so a subclass overrides only what it needs,
     * as FeedbackEndListener does with onAnimationEnd.
     */
    public static class SimpleAnimatorListener implements ValueAnimator.AnimatorListener {

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }


    public void transitionToFeedback(final IOnTransitionToFeedbackTag tag) {
        final int initialValue = tag.getInitialValue();
        tag.setInitialValue(initialValue);
        AnimatorSet startAnimator = new AnimatorSet();

        // With an initial value of 400 the tag sees integers falling from 400 to 0, easing in and
        // out.
        ValueAnimator slide = ValueAnimator.ofInt(initialValue, 0).setDuration(200);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                tag.setAnimatedValue(value);
            }
        });

        ValueAnimator transform = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        transform.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float progress = (Float) animation.getAnimatedValue();
                tag.setProgress(progress);
            }
        });

        // The progress animation starts only after the slide ends, so the whole transition lasts
        // 500 ms.
        startAnimator.playSequentially(slide, transform);
        startAnimator.start();
    }

    public void fadeOut(final View view, final SimpleAnimatorListener fadeOutListener) {
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });

        // The caller's listener receives start, end and cancel events, so an end callback runs
        // once the view is fully transparent.
        fadeOutAnimator.addListener(fadeOutListener);
        fadeOutAnimator.start();
    }
}
