/*
 * Reports when a popup window becomes visible and when it is dismissed, holding both the window
 * and the listener through weak references. startMonitoring posts a check on a main-looper handler
 * after 100 ms. Each check notifies onShown if the window is showing, and otherwise retries every
 * 60 ms. The constructor installs itself as the window's dismiss listener, and a dismissal cancels
 * pending checks before calling onDismissed.
 */
package com.bytedance.ee.bear.doc.popupwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class PopupWindowStatusMonitor implements Handler.Callback, PopupWindow.OnDismissListener {
    private static final int WHAT_CHECK_SHOWING = 11111;

    private WeakReference<IPopupStatus> statusRef;
    private Handler handler;
    private WeakReference<PopupWindowStatusListener> listenerRef;

    public interface PopupWindowStatusListener {
        void onShown();

        void onDismissed();
    }

    public PopupWindowStatusMonitor(IPopupStatus target, PopupWindowStatusListener listener) {
        statusRef = new WeakReference<>(target);
        handler = new Handler(Looper.getMainLooper(), this);
        listenerRef = new WeakReference<>(listener);
        target.setOnDismissListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        IPopupStatus target = statusRef.get();
        // Once the target has been garbage collected, the check ends without posting another
        // message, so polling stops.
        if (msg.what == WHAT_CHECK_SHOWING && target != null) {
            if (target.isShowing()) {
                notifyShown();
            } else {
                handler.sendEmptyMessageDelayed(WHAT_CHECK_SHOWING, 60);
            }
        }
        return false;
    }

    @Override
    public void onDismiss() {
        notifyDismissed();
    }

    private void notifyDismissed() {
        handler.removeMessages(WHAT_CHECK_SHOWING);
        // A listener that has been collected is skipped, so its callbacks are silently dropped.
        PopupWindowStatusListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private void notifyShown() {
        handler.removeMessages(WHAT_CHECK_SHOWING);
        PopupWindowStatusListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShown();
        }
    }

    public void startMonitoring() {
        // Clearing first keeps a single polling chain even when this is called repeatedly.
        handler.removeMessages(WHAT_CHECK_SHOWING);
        handler.sendEmptyMessageDelayed(WHAT_CHECK_SHOWING, 100);
    }
}
