package com.bytedance.ee.bitable.business.bitableview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.ee.log.Log;

import java.lang.reflect.Field;

/**
 * Lets go of a closing activity's views that the input method manager still holds (its served,
 * next served and root views), so the activity can be collected.
 */
public final class InputMethodManagerUtils {
    public static final InputMethodManagerUtils INSTANCE = new InputMethodManagerUtils();
    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private InputMethodManagerUtils() {
    }

    public void release(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of this activity are let go.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                Log.logDebug("InputMethodManagerUtils", "release: " + name + " " + e);
            }
        }
    }
}
