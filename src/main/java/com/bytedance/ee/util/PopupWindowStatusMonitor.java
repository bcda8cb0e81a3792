/*
 * Tells a listener when a popup window becomes visible and when it is dismissed. Showing is
 * detected by polling: a MSG_POPUP_SHOWING message is re-sent every 60 ms through the handler
 * until the window reports isShowing. At that point pending polls are cleared and onPopupShowing
 * fires. onDismiss clears pending polls and fires onPopupDismissed. The window and listener are
 * held weakly, so polling stops once the window has been collected.
 */
package com.bytedance.ee.util;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * PopupWindow消失和显示的监听
 */

public class PopupWindowStatusMonitor implements Handler.Callback, PopupWindow.OnDismissListener {
    private static final int MSG_POPUP_SHOWING = 11111;

    private WeakReference<PopupWindow> popupWindow;
    private WeakReference<PopupWindowStatusListener> listenerRef;
    private Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        final PopupWindow window = popupWindow != null ? popupWindow.get() : null;
        // notifyShowing relies on this check having confirmed that the handler is non-null.
        if (msg.what == MSG_POPUP_SHOWING && window != null && handler != null) {
            if (window.isShowing()) {
                notifyShowing();
            } else {
                handler.sendEmptyMessageDelayed(MSG_POPUP_SHOWING, 60);
            }
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void onDismiss() {
        notifyDismissed();
    }

    private void notifyDismissed() {
        if (handler != null) {
            handler.removeMessages(MSG_POPUP_SHOWING);
        }
        PopupWindowStatusListener listener = listenerRef != null ? listenerRef.get() : null;
        if (null != listener) {
            listener.onPopupDismissed();
        }
    }

    private void notifyShowing() {
        // Clears queued polls so that no further check fires after showing is reported.
        handler.removeMessages(MSG_POPUP_SHOWING);
        PopupWindowStatusListener listener = listenerRef != null ? listenerRef.get() : null;
        if (null != listener) {
            listener.onPopupShowing();
        }
    }

    public interface PopupWindowStatusListener {
        void onPopupShowing();

        void onPopupDismissed();
    }

}
