/*
 * Sends red packet events through Statistics.trackEventWithParams from companion functions, each
 * with a one-key JSON payload built fresh per call. The companion object also implements
 * IRedPacketHitPoint.
 */
package com.ss.android.lark.statistics.redpacket

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class RedPacketHitPoint : BaseHitPoint(), IHitPoint {

    companion object : IRedPacketHitPoint {
        fun reportSendNow(redPacketType: String?) {
            // A null redPacketType leaves hongbao_type out of the payload, since JSONObject.put
            // with a null value removes the key; the same holds for a null chatType below.
            val json = JSONObject()
                    .put("hongbao_type", redPacketType)
            Statistics.trackEventWithParams("hongbao_sendnow", json)
        }

        fun reportSend(chatType: String?) {
            val json = JSONObject()
                    .put("chat_type", chatType)
            Statistics.trackEventWithParams("hongbao_send", json)
        }

        fun reportReceive(chatType: String?) {
            val json = JSONObject()
                    .put("chat_type", chatType)
            Statistics.trackEventWithParams("hongbao_receive", json)
        }
    }
}
