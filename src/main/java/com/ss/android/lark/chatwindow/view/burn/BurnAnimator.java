package com.ss.android.lark.chatwindow.view.burn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * The burn of a secret chat's message when its time is up: the content fades and shrinks away while
 * the burn cover shows over it; the listener hears when it is done.
 */
public class BurnAnimator {
    private static final long DURATION_MS = 600;

    private BurnAnimator() {
    }

    /**
     * content: the message's bubble; container: what shrinks with it; cover: shown over it while it
     * burns.
     */
    public static Animator startBurn(Context context, View content, View container, View cover, Animator.AnimatorListener listener) {
        cover.setVisibility(View.VISIBLE);
        cover.setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(cover, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(container, View.SCALE_Y, 1f, 0f));
        set.setDuration(DURATION_MS);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /** The same burn, under the name the chat window calls it by. */
    public static Animator startBurnAnimation(Context context, View content, View container, View cover, Animator.AnimatorListener listener) {
        return startBurn(context, content, container, cover, listener);
    }
}
