/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager and infer whether
 * it is visible from window geometry. When a show request is refused, the helpers retry on every
 * global layout pass and unregister the listener after the first success. Visibility is judged by
 * comparing the display height with the bottom of the visible window frame, after subtracting the
 * navigation bar height.
 */
package com.bytedance.ee.bear.doceditor.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.lang.reflect.Method;

public class KeyBoardUtils {

    /**
     * Does nothing for a null view, or when the input method manager reports no active input.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager service = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (service != null && service.isActive()) {
                boolean hide = service.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Log.logDebug("KeyBoardUtils", "hideKeyboard: " + hide);
            }
        }
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // The returned flag says whether the request was accepted; false triggers the
                // layout-driven retry below.
                boolean b = inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                Log.logDebug("KeyBoardUtils", "showKeyboard: " + b);
                if (!b) {
                    // retry on each layout pass until the keyboard is shown
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            boolean b = inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                            Log.logDebug("KeyBoardUtils", "showKeyboard: " + b);
                            if (b) {
                                // Removing itself after the first success stops further layout
                                // passes from re-showing the keyboard; if showing never succeeds,
                                // the listener stays registered.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses the same retry scheme as showKeyboard, but targets whichever view currently has focus
     * in the activity and listens on the decor view.
     */
    public static void showKeyboardFromActivity(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View root = activity.getWindow().getDecorView();
                boolean b = inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                Log.logDebug("KeyBoardUtils", "showKeyboard: " + b);
                if (!b) {
                    root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The focused view is read again on each retry, so a focus change
                            // between attempts is picked up.
                            boolean b = inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                            Log.logDebug("KeyBoardUtils", "showKeyboard: " + b);
                            if (b) {
                                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Expects a non-null view. Example: a display height of 1920, a visible frame bottom of 1200
     * and a 120-pixel navigation bar give 1920 - 1200 - 120 = 600, so the keyboard counts as
     * showing. A frame bottom of 1920 gives -120, so it does not.
     */
    public static boolean isKeyboardShowing(View view) {
        boolean showing = false;
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);

            int screenHeight = dm.heightPixels;
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            int navBarHeight = getNavigationBarHeight(view);
            int diffValue = screenHeight - rect.bottom - navBarHeight;
            // Any positive gap counts as showing, whatever occupies the bottom of the screen.
            showing = diffValue > 0;
        }
        return showing;
    }

    /**
     * Takes the navigation bar height as the full physical display height minus the height from
     * getMetrics, for example 2040 - 1920 = 120. Returns 0 when the two heights are equal or the
     * real height cannot be read.
     */
    private static int getNavigationBarHeight(View rootView) {
        WindowManager windowManager = (WindowManager) rootView.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        int navigationBarHeight = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            int height = dm.heightPixels;
            int realHeight = getRealHeight(display, dm, height);
            if (realHeight > height) {
                navigationBarHeight = realHeight - height;
            }
        }
        return navigationBarHeight;
    }

    /**
     * Returns the passed height unchanged below API 17, or when the reflective call fails for any
     * reason.
     */
    private static int getRealHeight(Display display, DisplayMetrics dm, int height) {
        int realHeight = height;
        // For JellyBean 4.2 (API 17) and onward
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // getRealMetrics fills dm in place and overwrites heightPixels, which is why the
                // caller copied the reported height into a local first.
                Method realHeightMethod = display.getClass().getDeclaredMethod("getRealMetrics", dm.getClass());
                realHeightMethod.invoke(display, dm);
                realHeight = dm.heightPixels;
                return realHeight;
            } catch (Exception exception) {
                return realHeight;
            }
        }
        return realHeight;
    }
}
