/*
 * Shows a short toast centred on the screen, from a string or a string resource.
 */
package com.ss.lark.signinsdk.base.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages in the middle of the sign-in screens.
 */
public class UIToast {

    public static void showInCenter(Context context, String message) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showInCenter(Context context, int resId) {
        if (context == null) {
            return;
        }
        // An unknown id makes getString throw Resources.NotFoundException.
        showInCenter(context, context.getString(resId));
    }
}
