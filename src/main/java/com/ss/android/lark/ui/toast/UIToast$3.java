package com.ss.android.lark.ui.toast;

import android.content.Context;

/**
 * The creator sets the fields before posting. The toast is built when the runnable runs.
 */
final class DelayedToastRunnable implements Runnable { Context context; long duration; String message;
    @Override
    public void run() {
        UIToast.createToast(context, message).showFor(duration);
    }
}
