/*
 * Forwards each JS bridge alert request to an IAlertCallback held only weakly; once that callback
 * is collected, requests are dropped and the bridge callback never fires.
 */
package com.bytedance.ee.bear.doc.alert

import com.bytedance.ee.bear.jsbridge.CallBackFunction
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler
import java.lang.ref.WeakReference

class ShowAlertHandler(alertCallback: IAlertCallback) : IBearJSApiHandler<AlertModel> {

    private var alertCallbackRef: WeakReference<IAlertCallback> = WeakReference(alertCallback)

    override fun handle(data: AlertModel, callBackFunction: CallBackFunction) {
        val callback = alertCallbackRef.get()
        callback?.showOops(data, callBackFunction)
    }

    companion object
}
