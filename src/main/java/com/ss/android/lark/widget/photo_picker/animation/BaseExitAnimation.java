package com.ss.android.lark.widget.photo_picker.animation;

import android.app.Activity;

/**
 * The way back of a screen opened with an animation: plays it, then closes the screen without the
 * system's own transition.
 */
public abstract class BaseExitAnimation {

    /** Plays the exit animation, then runs endAction. */
    public abstract void exit(Runnable endAction);

    public void exit(final Activity activity) {
        exit(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
    }
}
