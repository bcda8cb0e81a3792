/*
 * Animates the switch between login pages in three zones: the middle content slides and
 * cross-fades, the title bar and bottom zone fade, and the bottom text swaps at once. Each
 * animated method adds the incoming view to its container, runs a 400 ms ValueAnimator from 0 to 1
 * with the Bezier interpolator, and removes the outgoing view at fraction 1. Shared state is the
 * animator list, the saved bottom text height and a token that lets a newer bottom visibility
 * change void a pending delayed show.
 */
package com.ss.lark.signinsdk.feature.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.lark.signinsdk.base.widget.CommonTitleBar;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.interpolator.InterpolatorUtil;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the page switch animations of the login screens. Every started animator is kept in
 * animatorList until it ends, so cancelAllAnimators can stop them.
 */
public class ComponentAnimatorWrapper {

    /**
     * Length in ms of every page animation here, and also the delay before the bottom zone is
     * shown again.
     */
    private static final int DEFAULT_PAGE_ANIMATION_DURATION = 400;
    /**
     * Horizontal slide distance for content views, converted to pixels on each call with dp2px.
     */
    private static final int DEFAULT_OFFSET_IN_DP = 100;

    private Context context;

    private List<ValueAnimator> animatorList;

    /**
     * Height of the bottom text container before it was collapsed to 0; null when nothing is
     * collapsed, so a second collapse cannot overwrite the saved height with 0.
     */
    private Integer collapsedWaterHeight;

    /**
     * Bumped on every bottom visibility change; a delayed show runs only if no later change has
     * bumped it.
     */
    private int bottomVisibilityToken;

    public ComponentAnimatorWrapper(Context context) {
        this.context = context;
        this.animatorList = new ArrayList<>();
    }

    /**
     * 中间内容区切换动画
     */
    public void doContentNextAnimation(final FrameLayout layout, final View from, final View to, final OnAnimEndListener animEndListener) {
        if (from == null || to == null || layout == null) {
            return;
        }
        // A view that already has a parent cannot be added to another layout, so the call is
        // skipped instead of failing in addView.
        if (to.getParent() != null) {
            return;
        }

        final int offset = UIUtils.dp2px(context, DEFAULT_OFFSET_IN_DP);
        layout.addView(to, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The incoming view starts one offset to the right and transparent, matching the frame at
        // fraction 0.
        to.setTranslationX(offset);
        to.setAlpha(0f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(DEFAULT_PAGE_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                // Both views move together: with an offset of 300 px, at fraction 0.5 the old view
                // sits at -150 with alpha 0.5 and the new one at 150 with alpha 0.5; at 1 the new
                // view rests at 0.
                from.setTranslationX(-offset * animatedFraction);
                to.setTranslationX(offset - offset * animatedFraction);
                from.setAlpha(1.0f - animatedFraction);
                to.setAlpha(animatedFraction);
                // At the last frame the old view leaves the layout, so only one page remains in
                // the container.
                if (animatedFraction >= 1.0) {
                    layout.removeView(from);
                    if (animEndListener != null) {
                        animEndListener.onAnimEnd();
                        valueAnimator.cancel();
                    }
                }
            }
        });
        valueAnimator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        valueAnimator.start();
        trackAnimator(valueAnimator);
    }

    /**
     * Mirror of doContentNextAnimation: the new view enters from the left and the old one slides
     * right, with the same checks, fades and removal.
     */
    public void doContentBackAnimation(final FrameLayout layout, final View from, final View to, final OnAnimEndListener animEndListener) {
        if (from == null || to == null || layout == null) {
            return;
        }
        if (to.getParent() != null) {
            return;
        }
        final int offset = UIUtils.dp2px(context, DEFAULT_OFFSET_IN_DP);
        layout.addView(to, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        to.setTranslationX(-offset);
        to.setAlpha(0f);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(DEFAULT_PAGE_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                from.setTranslationX(offset * animatedFraction);
                to.setTranslationX(-offset + offset * animatedFraction);
                from.setAlpha(1.0f - animatedFraction);
                to.setAlpha(animatedFraction);
                if (animatedFraction >= 1.0) {
                    layout.removeView(from);
                    if (animEndListener != null) {
                        animEndListener.onAnimEnd();
                        valueAnimator.cancel();
                    }
                }
            }
        });
        valueAnimator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        valueAnimator.start();
        trackAnimator(valueAnimator);
    }

    /**
     * 标题栏动画,直接操作Alpha 和enable
     */
    public void doTitleAlphaAnimation(final CommonTitleBar titleBar, final boolean fromEnable, final boolean toEnable) {
        // No animation when the enabled state does not change, so repeated calls leave the bar as
        // it is.
        if (fromEnable == toEnable) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(DEFAULT_PAGE_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                // A bar fading out keeps its enabled state until fraction 1, when it is disabled;
                // a bar fading in is enabled only at fraction 1.
                if (fromEnable) {
                    titleBar.setAlpha(1.0f - animatedFraction);
                    if (animatedFraction >= 1.0f) {
                        titleBar.setEnabled(false);
                        valueAnimator.cancel();
                    }
                } else {
                    titleBar.setAlpha(animatedFraction);
                    if (animatedFraction >= 1.0f) {
                        titleBar.setEnabled(true);
                        valueAnimator.cancel();
                    }
                }
            }
        });
        valueAnimator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        valueAnimator.start();
        trackAnimator(valueAnimator);
    }

    /**
     * 下方区域切换动画,只做淡入淡出处理。
     */
    public void doBottomSwitchAnimation(final FrameLayout layout, final View from, final View to) {
        if (null == layout) {
            return;
        }
        // Either view may be null, so this can fade a view in with nothing to replace, or fade one
        // out with nothing following; both null is a no-op.
        if (from == null && to == null) {
            return;
        }
        if (to != null) {
            layout.addView(to, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            to.setAlpha(0f);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DEFAULT_PAGE_ANIMATION_DURATION);
        animator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                if (from != null) {
                    from.setAlpha(1.0f - animatedFraction);
                }
                if (to != null) {
                    to.setAlpha(animatedFraction);
                }
                // The old view is removed only after its fade ends; the new one stays at full
                // alpha.
                if (animatedFraction >= 1.0f && from != null) {
                    layout.removeView(from);
                }
            }
        });
        animator.start();
        trackAnimator(animator);
    }

    /**
     * 触发底部文本的切换
     */
    public void doBottomTextSwitch(FrameLayout waterContainer, View from, View to) {
        if (null == waterContainer) {
            return;
        }
        if (from == null && to == null) {
            return;
        }
        if (from != null) {
            waterContainer.removeView(from);
        }
        if (to != null) {
            // Restores the height saved by an earlier collapse before the new text is added, then
            // clears the saved value.
            if (collapsedWaterHeight != null) {
                waterContainer.getLayoutParams().height = collapsedWaterHeight;
                collapsedWaterHeight = null;
            }
            waterContainer.addView(to);
        }
        if (to == null) {
            // With no new text the container collapses to height 0; the old height is saved only
            // once, so two collapses in a row still restore the first value.
            if (collapsedWaterHeight == null) {
                collapsedWaterHeight = waterContainer.getLayoutParams().height;
            }
            waterContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * 底部文字区域显隐
     */
    public void doBottomVisibilitySwitch(final ConstraintLayout rootView, final FrameLayout txWrapper, final boolean fromVisible,
                                         final boolean toVisible, View contentView, boolean moveContentAnimation) {
        if (fromVisible == toVisible) {
            return;
        }
        // The content view is reset to full alpha before being added; moveContentAnimation only
        // chooses between explicit WRAP_CONTENT by MATCH_PARENT params and addView's defaults.
        if (toVisible && contentView != null) {
            contentView.setAlpha(1);
            if (moveContentAnimation) {
                txWrapper.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                txWrapper.addView(contentView);
            }
        }
        // Hiding is immediate and bumps the token, which voids any show still waiting from an
        // earlier call.
        if (fromVisible) {
            bottomVisibilityToken++;
            txWrapper.removeAllViews();
            rootView.setVisibility(View.GONE);
        } else {
            // Showing waits one animation length; if a show takes token 1 and a hide takes token 2
            // within 400 ms, the delayed run sees 1 != 2 and does nothing.
            final int token = ++bottomVisibilityToken;
            RxScheduledExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == bottomVisibilityToken) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            }, DEFAULT_PAGE_ANIMATION_DURATION);
        }
    }

    /**
     * Removes the animator from the list when it ends or is cancelled, so the list holds only live
     * animators.
     */
    private void trackAnimator(final ValueAnimator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorList.remove(animator);
            }
        });
        animatorList.add(animator);
    }

    public void cancelAllAnimators() {
        // Iterates over a copy, because each cancel triggers onAnimationEnd, which removes that
        // animator from animatorList during the loop.
        for (ValueAnimator animator : new ArrayList<>(animatorList)) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}
