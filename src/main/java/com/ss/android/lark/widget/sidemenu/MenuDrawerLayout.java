/*
 * Slides the SideMenuView child in from the right by animating a ratio that sets its translationX,
 * from 0 (shifted right by its whole width) to 1 (in place). menuOpened flips as soon as a slide
 * is requested, so isMenuOpened reports the requested state even mid-animation. The listener hears
 * onMenuSlide on each frame, and onMenuOpened or onMenuClosed only when a slide finishes without
 * being cancelled.
 */
package com.ss.android.lark.widget.sidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the chat window's content and its side menu (the {@link SideMenuView} child). The menu slides
 * in from the right edge over the content; the listener hears how far it is out and when it is fully
 * opened or closed.
 */
public class MenuDrawerLayout extends FrameLayout {

    public interface OnMenuStatusChangeListener {
        void onMenuClosed();

        void onMenuOpened();

        /** ratio: 0 closed, 1 fully open */
        void onMenuSlide(float ratio);
    }

    private static final long SLIDE_DURATION = 250L;

    private OnMenuStatusChangeListener onMenuStatusChangeListener;
    private boolean menuOpened;
    private ValueAnimator animator;

    public MenuDrawerLayout(Context context) {
        this(context, null);
    }

    public MenuDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        this.onMenuStatusChangeListener = listener;
    }

    public boolean isMenuOpened() {
        return menuOpened;
    }

    public void openMenu() {
        slideTo(true);
    }

    public void closeMenu() {
        slideTo(false);
    }

    public void toggleMenu() {
        slideTo(!menuOpened);
    }

    private View findMenu() {
        // Searches from the last child, the one drawn on top, and returns the first SideMenuView
        // it meets, or null when there is none.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof SideMenuView) {
                return child;
            }
        }
        return null;
    }

    private void slideTo(final boolean open) {
        // A request for the state already requested is ignored, so it neither restarts the slide
        // nor notifies the listener again.
        if (open == menuOpened) {
            return;
        }
        menuOpened = open;
        final View menu = findMenu();
        if (animator != null) {
            animator.cancel();
        }
        // Without a menu the state still flips and the listener is told at once, with no slide
        // events.
        if (menu == null) {
            notifyState(open);
            return;
        }
        final int width = menu.getWidth();
        // Starts from where the menu is now, so a reversed slide carries on from there: width 300
        // and translationX 120 give 0.6; an unmeasured menu (width 0) starts from the far end.
        float from = width == 0 ? (open ? 0f : 1f) : 1f - menu.getTranslationX() / width;
        if (open) {
            // Shown before the slide so it can be seen coming in; it is hidden only after a
            // completed close.
            menu.setVisibility(VISIBLE);
        }
        animator = ValueAnimator.ofFloat(from, open ? 1f : 0f);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // Width is read on each frame; ratio 0.25 with width 300 puts the menu 225 px to
                // the right.
                menu.setTranslationX((1f - ratio) * menu.getWidth());
                if (onMenuStatusChangeListener != null) {
                    onMenuStatusChangeListener.onMenuSlide(ratio);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() is followed by onAnimationEnd, so a slide cut short by the next one
                // neither hides the menu nor reports the old state.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                if (!open) {
                    menu.setVisibility(GONE);
                }
                notifyState(open);
            }
        });
        animator.start();
    }

    private void notifyState(boolean open) {
        if (onMenuStatusChangeListener == null) {
            return;
        }
        if (open) {
            onMenuStatusChangeListener.onMenuOpened();
        } else {
            onMenuStatusChangeListener.onMenuClosed();
        }
    }
}
