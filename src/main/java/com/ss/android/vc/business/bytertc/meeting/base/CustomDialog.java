/*
 * A dialog that switches its window animation style as focus changes. Losing focus cancels any
 * pending switch and sets the hold animation at once. Gaining focus brings back the regular
 * animation after a 100 ms delay on the main looper.
 */
package com.ss.android.vc.business.bytertc.meeting.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ss.android.vc.R;

public class CustomDialog extends Dialog {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on focus gain; it checks the window again because the dialog may have lost its window
     * during the delay.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (getWindow() != null) {
                getWindow().setWindowAnimations(R.style.CustomMeetingDialogAnimation);
            }
        }
    };

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (getWindow() != null) {
            if (hasFocus) {
                mainHandler.postDelayed(delayRunnable, 100);
            } else {
                // Removing the pending runnable keeps a late restore from overwriting the hold
                // style that is set just below.
                mainHandler.removeCallbacks(delayRunnable);
                getWindow().setWindowAnimations(R.style.CustomMeetingDialogAnimationHold);
            }
        }
    }
}
