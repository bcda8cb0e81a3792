/*
 * Reports message forwarding events. Each companion function wraps its single argument in a
 * JSONObject and sends it with a fixed event name through Statistics.trackEventWithParams.
 */
package com.ss.android.lark.forward.forwarder

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

import org.json.JSONObject

class MessageHitPoint : BaseHitPoint(), IHitPoint {

    companion object {

        fun reportReceiverNum(num: Int) {
            // JSONObject.put returns the same object, so the parameter is built in one expression.
            val param = JSONObject().put("receiver_num", num)
            Statistics.trackEventWithParams("message_forward", param)
        }

        fun reportMultiforwardCancel(location: String) {
            val forwardParms = JSONObject().put("location", location)
            Statistics.trackEventWithParams("message_multiforward_cancel", forwardParms)
        }
    }
}
