/*
 * Hides and shows the soft keyboard through an Activity's InputMethodManager, and judges whether
 * it is up from the visible window frame. A context that is not an Activity, or a null activity,
 * makes each method return without acting or answer false.
 */
package com.ss.lark.signinsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of the sign-in screens.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view's window token is used, so hiding still works
            // when nothing holds focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing needs a focused view; with none, the call does nothing.
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard is taken to be up when it covers more than a fifth of the window.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        if (screenHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The division is integer: a height of 2000 gives a threshold of 400, so a frame bottom of
        // 1500 (500 covered) counts as showing and 1700 (300 covered) does not.
        return screenHeight - rect.bottom > screenHeight / 5;
    }
}
