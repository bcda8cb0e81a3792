/*
 * Passes each show-feed message from the JS bridge to a feed callback, which is held only weakly.
 */
package com.bytedance.ee.bear.doc.feed

import com.bytedance.ee.bear.jsbridge.CallBackFunction
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler
import java.lang.ref.WeakReference

class ShowFeedHandler(alertCallback: IFeedMessageCallback) : IBearJSApiHandler<ShowFeedModle> {

    private val callbackRef = WeakReference<IFeedMessageCallback>(alertCallback)

    override fun handle(data: ShowFeedModle, callback: CallBackFunction) {
        // If the callback has been garbage-collected, the message is silently dropped, and the JS
        // callback is never invoked either way.
        callbackRef.get()?.showMessage(data)
    }

    companion object {
    }
}
