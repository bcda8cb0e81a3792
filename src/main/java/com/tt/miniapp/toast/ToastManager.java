package com.tt.miniapp.toast;

import android.content.Context;

import com.tt.miniapp.util.ToastUtil;

/**
 * Toasts of the runtime's own screens.
 */
public class ToastManager {
    public static void showShortToast(Context context, String text) {
        ToastUtil.showShortToast(context, text);
    }
}
