/*
 * Both directions rely on measure, which works out the scale and offset that lay the view over the
 * source rectangle with the pivot at the top-left corner. The enter sets the view to that state
 * and animates it to identity. The exit animates from the current state back to it. The enter
 * waits for the first pre-draw, so the view has its laid-out place and size. It returns its
 * MoveData at once, filled in later, and the caller keeps it for the exit.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_transition.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves a view between the source view's place (MoveData) and its own: in when a screen opens, back
 * out when it closes.
 */
public class TransitionAnimation {

    /** Once the view is laid out, measures the way from the source to it and plays it. */
    public static MoveData startEnterAnimation(final View view, final int left, final int top, final int width,
                                               final int height, final long duration) {
        final MoveData data = new MoveData();
        data.left = left;
        data.top = top;
        data.width = width;
        data.height = height;
        // The listener removes itself first, so the enter runs on one frame only.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                measure(view, data);
                // With the pivot at 0,0 scaling keeps the top-left corner in place, so the
                // translation alone moves that corner onto the source's corner.
                view.setPivotX(0);
                view.setPivotY(0);
                view.setScaleX(data.scaleX);
                view.setScaleY(data.scaleY);
                view.setTranslationX(data.deltaX);
                view.setTranslationY(data.deltaY);
                view.animate().setDuration(duration).setInterpolator(new DecelerateInterpolator())
                        .scaleX(1f).scaleY(1f).translationX(0).translationY(0).setListener(null).start();
                // Returning true lets this frame draw, already at the source's place and size,
                // before the animation moves on.
                return true;
            }
        });
        return data;
    }

    /** Moves the view back over the source, then runs endAction. */
    public static void startExitAnimation(View view, MoveData data, final Runnable endAction, long duration) {
        // With no view, no data or an unlaid-out view there is nothing to measure, so endAction
        // runs without animation.
        if (view == null || data == null || view.getWidth() == 0 || view.getHeight() == 0) {
            endAction.run();
            return;
        }
        // Measured again, so the values match the view's place and size now and not those of the
        // enter.
        measure(view, data);
        view.setPivotX(0);
        view.setPivotY(0);
        view.animate().setDuration(duration).scaleX(data.scaleX).scaleY(data.scaleY)
                .translationX(data.deltaX).translationY(data.deltaY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endAction.run();
                    }
                }).start();
    }

    static void measure(View view, MoveData data) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Guards the division; if any size is 0 the scale keeps its value from before, 1 by
        // default.
        if (view.getWidth() > 0 && view.getHeight() > 0 && data.width > 0 && data.height > 0) {
            // For a 120x120 source and a 1080x1080 view this gives scaleX and scaleY of about
            // 0.111.
            data.scaleX = (float) data.width / view.getWidth();
            data.scaleY = (float) data.height / view.getHeight();
        }
        // A source left of 40 and a view at 0 give deltaX 40.
        data.deltaX = data.left - location[0];
        data.deltaY = data.top - location[1];
    }
}
