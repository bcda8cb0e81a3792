/*
 * Handles the back key for a view that has a fragment exit transition. When the key is released,
 * it runs the transition's exit animation for the transition's duration. When the animation ends,
 * it runs the supplied back action if there is one; otherwise it pops the back stack of whichever
 * fragment the transition holds, native or support.
 */
package com.ss.android.lark.widget.photo_picker.animation.activity_transition.fragment;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.ss.android.lark.widget.photo_picker.animation.activity_transition.core.TransitionAnimation;

/**
 * 返回键触发退出动画，动画结束后关闭 Fragment
 */
class ExitFragmentTransitionKeyListener implements View.OnKeyListener{
    ExitFragmentTransition transition;
    Runnable backAction;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back event is consumed, but only the key release starts the animation, so a
            // press cannot start it twice or reach the default back handling.
            if (event.getAction() != KeyEvent.ACTION_UP) return true;

            TransitionAnimation.startExitAnimation(transition.transitionView, transition.animation, new Runnable() {
                @Override
                public void run() {
                    if (backAction != null)
                        backAction.run();
                    else{
                        // Precondition: when nativeFragment is null, supportFragment must be set.
                        // A fragment that is no longer resumed when the animation ends is left
                        // alone, and its back stack is not popped.
                        if (transition.nativeFragment == null) {
                            if (!transition.supportFragment.isResumed()) {
                                return;
                            }
                            FragmentManager fragmentManager = transition.supportFragment.getFragmentManager();
                            if (fragmentManager != null) {
                                fragmentManager.popBackStack();
                            }
                        } else {
                            if (!transition.nativeFragment.isResumed()) {
                                return;
                            }
                            android.app.FragmentManager fragmentManager = transition.nativeFragment.getFragmentManager();
                            if (fragmentManager != null) {
                                fragmentManager.popBackStack();
                            }

                        }
                    }
                }
            }, transition.duration);
            return true;
        }
        // Other keys are not consumed, so the view's normal key handling continues.
        return false;
    }

}
