/*
 * Wraps a click listener and passes a click on only if more than 1000 ms have passed since the
 * last click that passed.
 */
package com.bytedance.ee.bitable.common.widget.contentview;

import android.util.Log;
import android.view.View;

/**
 * 点击事件代理，忽略过快的重复点击
 */

public class SafeClickListener implements View.OnClickListener {
    private long lastClickTime;
    private View.OnClickListener delegate;

    public SafeClickListener(View.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onClick(View v) {
        long thisTime = System.currentTimeMillis();
        // Dropped clicks do not restart the window: after a click passes, one 600 ms later is
        // dropped and one 1200 ms later passes.
        if (thisTime - lastClickTime > 1000) {
            lastClickTime = thisTime;
            dispatchClick(v);
            Log.w("SafeClick", "onClick !");
        } else {
            Log.w("SafeClick", "So fast click , ignored !");
        }
    }

    private void dispatchClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
