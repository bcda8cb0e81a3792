package com.ss.android.lark.widget.photo_picker.animation.activity_transition.fragment;

import android.view.View;

import com.ss.android.lark.widget.photo_picker.animation.activity_transition.core.MoveData;

/**
 * The way back of a fragment opened with a move: the back key plays the move back into the source
 * and then pops the fragment (or runs the given back action).
 */
public class ExitFragmentTransition {
    View transitionView;
    MoveData animation;
    android.app.Fragment nativeFragment;
    android.support.v4.app.Fragment supportFragment;
    long duration = 200L;

    public ExitFragmentTransition(android.support.v4.app.Fragment fragment, View transitionView, MoveData animation) {
        this.supportFragment = fragment;
        this.transitionView = transitionView;
        this.animation = animation;
    }

    public ExitFragmentTransition(android.app.Fragment fragment, View transitionView, MoveData animation) {
        this.nativeFragment = fragment;
        this.transitionView = transitionView;
        this.animation = animation;
    }

    public ExitFragmentTransition duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Takes the back key on the fragment's view; backAction replaces popping the fragment when set. */
    public void startExitListening(Runnable backAction) {
        View view = supportFragment != null ? supportFragment.getView() : nativeFragment.getView();
        if (view == null) {
            return;
        }
        ExitFragmentTransitionKeyListener listener = new ExitFragmentTransitionKeyListener();
        listener.transition = this;
        listener.backAction = backAction;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(listener);
    }
}
