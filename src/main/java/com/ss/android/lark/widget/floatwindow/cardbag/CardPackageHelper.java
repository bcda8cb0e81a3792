/*
 * Animates a stack of card views inside a FrameLayout by changing each child's padding, and
 * sometimes its height, over a 300 ms ValueAnimator running from 0 to 1. startCardAnimation
 * spreads the cards out through applyFanLayout. startCardAnimationDefault pulls them back through
 * applyCollapseLayout, which moves from values stored in each child's CardViewTag toward offsets
 * from the compute helpers. When an animation ends or is cancelled, saveCardPaddings writes every
 * child's current padding into its tag. applyCollapseLayout reads those tags back, so it stops at
 * the first untagged child. Both starters return the running animator so callers can cancel it.
 */
package com.ss.android.lark.widget.floatwindow.cardbag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.ss.android.lark.widgets.R;

public class CardPackageHelper {

    /**
     * step comes from the card_dp_step dimension truncated to int; children are read again on
     * every frame rather than captured up front.
     */
    public static ValueAnimator startCardAnimation(FrameLayout fl, int maxHeight, CardDisplayAnimationListener listener) {
        int step = (int) fl.getResources().getDimension(R.dimen.card_dp_step);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Android calls onAnimationEnd after onAnimationCancel, so the cancelled flag makes each
        // run notify the listener and save paddings once; the flag is reset so a restarted
        // animator behaves the same.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                if (listener != null) {
                    listener.onAnimationFinished();
                }
                saveCardPaddings(fl);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                if (listener != null) {
                    listener.onAnimationFinished();
                }
                saveCardPaddings(fl);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFanLayout(animation, fl, step, maxHeight);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * The last child is left untouched because the loop stops before lastIndex. For the others,
     * diff counts from the card just below the last, so with step 10 and four children the
     * horizontal padding at ratio 1 is 60, 40 and 20 for children 0, 1 and 2.
     */
    private static void applyFanLayout(ValueAnimator animation, FrameLayout parent, int step, int maxHeight) {
        float ratio = (Float) animation.getAnimatedValue();
        int childCount = parent.getChildCount();
        int lastIndex = childCount - 1;
        for (int i = 0; i < lastIndex; i++) {
            int diff = (lastIndex - i - 1);
            //如果卡片数量超过3，则将头顶多余的卡片在展开时上移
            int left = (int) (step * 2 * diff + 2 * step * ratio);
            View child = parent.getChildAt(i);
            // Top padding starts at i*step; with more than three children it rises by up to one
            // step, so at ratio 1 child 0 gets -10 with step 10.
            int top = (int) (i * step);
            if (childCount > 3) {
                top = (int) (top  - step * ratio);
            }
            child.setPadding((int)left, (int)top, (int)left, 0);
            // Only children taller than maxHeight shrink, and the interpolation starts from the
            // height at that frame: 500 toward 300 at ratio 0.5 sets 400.
            if (child.getHeight() > maxHeight) {
                child.getLayoutParams().height = child.getHeight() + (int) ((maxHeight - child.getHeight()) * ratio);
                child.requestLayout();
            }
        }
    }

    /**
     * Walks children from the last one down; because child is lastIndex - i and diff is lastIndex
     * - i, diff equals the child's own index. The whole pass stops at the first null child or
     * child without a CardViewTag, leaving the rest untouched for that frame.
     */
    private static void applyCollapseLayout(ValueAnimator animation, FrameLayout parent, int step) {
        float ratio = (Float) animation.getAnimatedValue();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int lastIndex = childCount - 1;
            int diff = (lastIndex - i);
            View child = parent.getChildAt(lastIndex - i);
            if (child == null) return;
            CardViewTag tag = (CardViewTag) child.getTag();
            if (tag == null) return;

            int childMarginLeft = tag.c();
            // Targets with step 10 and four children (lastIndex 3) are horizontal 60, 40, 20, 0
            // and top 0, 10, 20, 20 for children 0 to 3; each frame moves from the tag's c() and
            // b() values toward these by ratio.
            int computeMarginLeft = (computeHorizontalOffset(diff, lastIndex, step));
            int newLeft = (int) (childMarginLeft + (computeMarginLeft - childMarginLeft) * ratio);
            int top = tag.b();
            int computeTop = (computeStepOffset(diff, lastIndex, step));
            int finalTop = (int) (top + (computeTop - top) * ratio);

            child.setPadding(newLeft, finalTop, newLeft, 0);

            //如果位于顶部的卡片是最后一张卡片，我们使用缓存的大小来做修改
            if (diff == lastIndex) {
                // Only the last child has its height changed here: it grows toward tag.a() when
                // that is larger, or is reset to WRAP_CONTENT when tag.a() is 0.
                if (tag.a() > child.getHeight()) {
                    child.getLayoutParams().height = (int) (child.getHeight() + (tag.a() - child.getHeight()) * ratio);
                    child.requestLayout();
                } else if (tag.a() == 0 && child.getLayoutParams().height != LayoutParams.WRAP_CONTENT){ //如果不需要修改高度
                    child.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    child.requestLayout();
                }
            }
        }
    }

    /**
     * Unlike startCardAnimation, a null listener here also skips saveCardPaddings, so the tags
     * keep their earlier values after this collapse.
     */
    public static ValueAnimator startCardAnimationDefault(FrameLayout fl, CardDisplayAnimationListener listener) {
        int step = (int) fl.getResources().getDimension(R.dimen.card_dp_step);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                if (listener == null) return;
                listener.onAnimationFinished();
                saveCardPaddings(fl);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                if (listener == null) return;
                listener.onAnimationFinished();
                saveCardPaddings(fl);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyCollapseLayout(animation, fl, step);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Every child's tag must be a CardViewTag or null, since the cast fails on any other tag.
     * Untagged children get a new one, and tag.a receives the four current paddings in left, top,
     * right, bottom order.
     */
    private static void saveCardPaddings(FrameLayout parent) {
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            CardViewTag tag = (CardViewTag) child.getTag();
            if (tag == null) {
                tag = new CardViewTag();
                child.setTag(tag);
            }
            tag.a(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
        }
    }

    /**
     * Returns 2*step times (childCount - index) capped at 3, or 0 once index reaches childCount;
     * with step 10 and childCount 3, index 0 gives 60, index 2 gives 20 and index 3 gives 0.
     */
    public static int computeHorizontalOffset(int index, int childCount, int step) {
        int diff = index < childCount ? childCount - index : 0;
        diff = diff < 3 ? diff : 3;
        return 2 * step * diff;
    }

    /**
     * Same arithmetic as computeHorizontalOffset, so the two agree for equal arguments.
     */
    public static int computeVerticalOffset(int index, int childCount, int step) {
        int diff = index < childCount ? childCount - index: 0;
        diff = diff < 3 ? diff : 3;
        return 2 * step * diff;
    }

    /**
     * index is clamped to childCount and then to 2, then multiplied by step; with step 10, index 5
     * and childCount 4 this gives 20.
     */
    public static int computeStepOffset(int index, int childCount, int step) {
        index = index < childCount ? index : childCount;
        index = index < 2 ? index : 2;
        return index * step;
    }

    /**
     * No cap here: the result is (childCount - index)*step, or 0 once index reaches childCount;
     * step 10, index 1 and childCount 5 give 40.
     */
    public static int computeGapOffset(int index, int childCount, int step) {
        int diff = index < childCount ? childCount - index : 0;
        return diff * step;

    }

    /**
     * Called once per run, when the animation ends or is cancelled.
     */
    @FunctionalInterface
    public interface CardDisplayAnimationListener {
        void onAnimationFinished();
    }
}
