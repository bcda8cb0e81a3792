/*
 * Fans each touch event out to every registered View.OnTouchListener in the order added;
 * addListener skips a listener that is already registered.
 */
package com.bytedance.ee.bear.doc.webviewsdk.jsbridge

import android.view.MotionEvent
import android.view.View

class BridgeWebViewTouchDispatcher {
    private val mTouchListeners = ArrayList<View.OnTouchListener?>()

    fun addListener(listener: View.OnTouchListener) {
        if (!mTouchListeners.contains(listener)) {
            mTouchListeners.add(listener)
        }
    }

    fun removeListener(listener: View.OnTouchListener) {
        mTouchListeners.remove(listener)
    }

    fun dispatchTouch(v: View?, event: MotionEvent?) {
        for (listener in mTouchListeners) {
            // Each onTouch result is ignored, so no listener can stop the later ones from seeing
            // the event.
            listener?.onTouch(v, event)
        }
    }
}
