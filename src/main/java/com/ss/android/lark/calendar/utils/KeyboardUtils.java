/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the given view or,
 * when none is given and the context is an Activity, of its focused view or else its decor view.
 */
package com.ss.android.lark.calendar.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the calendar's screens.
 */
public class KeyboardUtils {

    /** Hides the keyboard shown for the view (or for the screen's focused view). */
    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        // A context that is not an Activity and comes without a view gives no window token, so the
        // call returns below.
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getCurrentFocus();
            if (view == null) {
                view = ((Activity) context).getWindow().getDecorView();
            }
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard however it was shown, not only when it was shown
            // implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context) {
        hideKeyboard(context, null);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }
}
