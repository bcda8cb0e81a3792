package com.ss.android.lark.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.ss.android.lark.ui.util.UiUtils;

/**
 * Static helpers that build and show toasts. Every show call runs on the main thread.
 */
public class UIToast {

    private final static String TAG = "UIToast";
    private static int bottomOffset;
    private static boolean disabled = false;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void enable() {
        disabled = false;
    }

    public static void disable() {
        disabled = true;
    }

    private static boolean isEnabled() {
        return !disabled;
    }

    public static void showToast(final Context context, final String message) {
        // The toast is built and shown on the main thread.
        if (context == null || !isEnabled()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createToast(context, message).show();
            }
        });
    }

    /** showToast, as 17 of its callers name it */
    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastRes(Context context, @StringRes int messageId) {
        // The string is resolved on the calling thread once the context is known to be present.
        if (context == null) return;
        showToast(context, context.getString(messageId));
    }

    public static void showRes(Context context, @StringRes int messageId) {
        showToastRes(context, messageId);
    }

    public static void showIconToastRes(Context context, @DrawableRes final int iconId, @StringRes int messageId) {
        if (context == null) return;
        showIconToast(context, iconId, context.getString(messageId));
    }

    public static void showIconToast(final Context context, @DrawableRes final int iconId, final String message) {
        // Same path as showToast, with an icon added.
        if (context == null || !isEnabled()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createIconToast(context, iconId, message).show();
            }
        });
    }

    public static void showCenteredToastRes(Context context, @StringRes int messageId) {
        if (context == null) return;
        showCenteredToast(context, context.getString(messageId));
    }

    public static void showCenteredToast(final Context context, final String message) {
        if (context == null || !isEnabled()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createGravityToast(context, message, Gravity.CENTER, 0, 0).show();
            }
        });
    }

    /**
     * Create a bottom toast
     *
     * @param context activity context
     * @param message text message
     * @return toast
     */
    public static GlobalToast createToast(Context context, String message) {
        GlobalToast toast = new GlobalToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setMessage(message);

        // Zero means not yet computed, so a result of exactly 0 is computed again on the next
        // call.
        if (bottomOffset == 0) {
            // computed once from the screen height and reused
            bottomOffset = (int) (UiUtils.getScreenHeight(context) * 0.191904047976012) - UiUtils.getStatusBarHeight(context);
        }
        // The offset is measured up from the bottom of the screen.
        toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
        return toast;
    }

    /**
     * Create a bottom icon toast
     *
     * @param context activity context
     * @param iconId  toast icon
     * @param message text message
     * @return toast
     */
    public static GlobalToast createIconToast(Context context, @DrawableRes int iconId, String message) {
        GlobalToast toast = new GlobalToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // -1 skips setIcon, so the icon keeps the visibility and image from the layout.
        if (iconId != -1) {
            toast.setIcon(iconId);
        }
        toast.setMessage(message);

        if (bottomOffset == 0) {
            // computed once from the screen height and reused
            bottomOffset = (int) (UiUtils.getScreenHeight(context) * 0.191904047976012) - UiUtils.getStatusBarHeight(context);
        }
        toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
        return toast;
    }

    /**
     * Create a toast with gravity info
     *
     * @param context activity context
     * @param message text message
     * @param gravity toast relative to screen area.
     *                can be Gravity.CENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL, etc.
     * @param xOffset the horizontal offset from the target anchor point in the screen coordinates
     * @param yOffset the vertical offset from the target anchor point in the screen coordinates;
     *                if it is negative, the top of this view is placed above the anchor point and
     *                vice versa
     * @return toast
     */
    public static GlobalToast createGravityToast(Context context, String message, int gravity, int xOffset, int yOffset) {
        GlobalToast toast = new GlobalToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setMessage(message);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Create an operation toast
     *
     * @param iconId operation icon
     * @param textId operation text
     * @param actionId close action
     * @return toast
     */
    private static OperationToast createOperationToast(final Context context,
                                                       @DrawableRes final int iconId,
                                                       @StringRes final int textId,
                                                       @DrawableRes final int actionId) {
        // Fills in the shared instance, so the content of a previous call is overwritten.
        OperationToast instance = OperationToast.getInstance(context);
        instance.setContent(iconId, textId, actionId);
        return instance;
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs straight away when already on the main thread, so ordering matches the caller.
        // Otherwise the runnable is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showOperationToast(final Context context,
                                          @DrawableRes final int iconId,
                                          @StringRes final int textId,
                                          @DrawableRes final int actionId,
                                          final View anchorView) {
        if (context == null || !isEnabled()) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createOperationToast(context, iconId, textId, actionId).show(anchorView);
            }
        });
    }

    /**
     * Dismisses the shared popup if it is showing. This creates the instance if none exists yet.
     */
    public static void dismissOperationToast(final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OperationToast.getInstance(context).dismiss();
            }
        });
    }

    public static RotateAnimation createRotateAnimation() {
        // One full turn about the view's centre every 1200 ms at constant speed, repeating until
        // the animation is cleared.
        RotateAnimation mRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        return mRotateAnimation;
    }

    /**
     * The creator sets the fields before posting. The toast is built when the runnable runs.
     */
    static final class DelayedToastRunnable implements Runnable { Context context; long duration; String message;
        @Override
        public void run() {
            UIToast.createToast(context, message).showFor(duration);
        }
    }

    /**
     * Same as DelayedToastRunnable, with an icon. Setting iconId to -1 keeps the layout's icon.
     */
    static final class DelayedIconToastRunnable implements Runnable { Context context; long duration; int iconId; String message;
        @Override
        public void run() {
            UIToast.createIconToast(context, iconId, message).showFor(duration);
        }
    }
}
