package com.bytedance.ee.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtils {

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the soft keyboard for an activity's focused view; other contexts have none to show.
     */
    public static void showKeyboard(Context context) {
        if (context instanceof android.app.Activity) {
            showKeyboard(((android.app.Activity) context).getCurrentFocus());
        }
    }

    /**
     * Hides the soft keyboard of an activity's focused view; other contexts have none to hide.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof android.app.Activity) {
            View focus = ((android.app.Activity) context).getCurrentFocus();
            hideSoftInput(focus != null ? focus : ((android.app.Activity) context).getWindow().getDecorView());
        }
    }

    /**
     * Hides the soft keyboard the view's window holds.
     */
    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Whether the soft keyboard covers the activity: the visible part of its window is shorter
     * than the window by more than a quarter of the screen.
     */
    public static boolean isKeyboardShown(android.app.Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
    }

    /**
     * Whether the soft keyboard covers the window the view is in (as for an activity above).
     */
    public static boolean isKeyboardShown(View view) {
        if (view == null) {
            return false;
        }
        View root = view.getRootView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
    }
}
