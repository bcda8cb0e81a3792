// Stands in for the maker's shared keyboard helper (com.ss.android.util).
package com.ss.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard and tells whether it is up.
 */
public class KeyboardUtils {
    /**
     * A visible keyboard covers more than this share of the window's height.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;
    private static final int DEFAULT_HEIGHT_DP = 260;
    private static int lastHeight;

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static View focusOf(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View focus = activity.getCurrentFocus();
            return focus != null ? focus : activity.getWindow().getDecorView();
        }
        return null;
    }

    public static void hideKeyboard(Context context) {
        View view = focusOf(context);
        if (view != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        imm(activity).hideSoftInputFromWindow((view != null ? view : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context) {
        hideKeyboard(context);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    public static void hideSoftInputFromView(Context context, EditText editText) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        View view = focusOf(context);
        if (view != null) {
            view.requestFocus();
            imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        editText.requestFocus();
        imm(editText.getContext()).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The height a keyboard takes when shown (the last seen one, else a phone's usual 260 dp): the
     * keyboard's panels (emoji, more) open in its place while the keyboard itself is down.
     */
    public static int getKeyboardHeight(Context context) {
        int covered = coveredHeight(context);
        if (covered > 0) {
            lastHeight = covered;
        }
        return lastHeight > 0 ? lastHeight : (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The height the keyboard takes at the bottom of the activity's window now; 0 when hidden or
     * when the context is not an activity.
     */
    private static int coveredHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getRootView().getHeight() - visible.bottom;
        return covered > decor.getRootView().getHeight() * KEYBOARD_MIN_RATIO ? covered : 0;
    }

    public static boolean isKeyboardShowing(Activity activity) {
        return coveredHeight(activity) > 0;
    }

    public static boolean isKeyboardShown(Activity activity) {
        return isKeyboardShowing(activity);
    }
}
