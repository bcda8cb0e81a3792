package com.ss.android.lark.ui.toast;

import android.content.Context;

/**
 * Same as DelayedToastRunnable, with an icon. Setting iconId to -1 keeps the layout's icon.
 */
final class DelayedIconToastRunnable implements Runnable { Context context; long duration; int iconId; String message;
    @Override
    public void run() {
        UIToast.createIconToast(context, iconId, message).showFor(duration);
    }
}
