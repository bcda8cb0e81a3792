package com.ss.android.lark.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the app's own dialogs (a Dialog in the given theme).
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
