package com.bytedance.ee.bear.doc.comment.ring

import com.bytedance.ee.bear.jsbridge.CallBackFunction
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler
import java.lang.ref.WeakReference

class DocInfoHandler(docInfoCallback: IDocInfoCallback) : IBearJSApiHandler<FeedDocInfo> {

    // Held weakly so the handler does not keep the callback alive
    private var callbackRef = WeakReference(docInfoCallback)

    override fun handle(data: FeedDocInfo, callback: CallBackFunction) {
        // Once the callback is collected, the data is dropped and the callback function is never
        // called.
        callbackRef.get()?.getDocInfo(data)
    }

    companion object

}
