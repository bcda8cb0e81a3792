/*
 * Sends an event named by the caller, with the caller's value as its one parameter.
 */
package com.ss.android.lark.statistics.delayed

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class DelayedHitPoint : BaseHitPoint(), IHitPoint {
    companion object : IDelayedHitPoint {
        /**
         * The value is always sent under chat_type. This method is not part of IDelayedHitPoint,
         * which declares nothing.
         */
        fun reportEvent(type: String, value: String) {
            val jsonObject = JSONObject()
                    .put("chat_type", value)
            Statistics.trackEventWithParams(type, jsonObject)
        }
    }
}
