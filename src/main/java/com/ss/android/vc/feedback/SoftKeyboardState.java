package com.ss.android.vc.feedback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard is shown over an activity: the keyboard is taken as shown while
 * the window's visible part is more than a quarter of the screen shorter than its root view.
 */
public class SoftKeyboardState {

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(boolean shown);
    }

    private final View rootView;
    private OnKeyboardStateChangedListener listener;
    private boolean shown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int height = rootView.getRootView().getHeight();
            boolean nowShown = height > 0 && height - visible.bottom > height / 4;
            if (nowShown != shown) {
                shown = nowShown;
                if (listener != null) {
                    listener.onKeyboardStateChanged(shown);
                }
            }
        }
    };

    public SoftKeyboardState(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShown() {
        return shown;
    }
}
