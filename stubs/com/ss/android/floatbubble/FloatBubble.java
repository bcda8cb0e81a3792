// Stand-in for the maker's floating bubble library (com.ss.android.floatbubble), which no registry
// serves: a view floating over every screen of the app in a system window. Its members are called
// by the short names the published library has: a(app, view) makes the bubble, a(listener) sets
// the dismiss listener, b(mode) the drag mode, a(gravity) where it sits, b() shows it, a() takes it
// away.
package com.ss.android.floatbubble;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatBubble {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Application app;
    private final View contentView;
    private OnDismissListener dismissListener;
    private int dragMode;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean showing;

    private FloatBubble(Application app, View contentView) {
        this.app = app;
        this.contentView = contentView;
    }

    public static FloatBubble a(Application app, View contentView) {
        return new FloatBubble(app, contentView);
    }

    public void a(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void b(int mode) {
        dragMode = mode;
    }

    public void a(int gravity) {
        this.gravity = gravity;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows the bubble in an overlay window.
     */
    public void b() {
        if (showing) {
            return;
        }
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        windowManager.addView(contentView, params);
        showing = true;
    }

    /**
     * Takes the bubble away and tells the dismiss listener.
     */
    public void a() {
        if (!showing) {
            return;
        }
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(contentView);
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
