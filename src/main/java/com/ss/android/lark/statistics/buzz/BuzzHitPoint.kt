/*
 * Records buzz creation and sending as Statistics events with no parameters, through companion
 * functions that need no BuzzHitPoint instance.
 */
package com.ss.android.lark.statistics.buzz

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class BuzzHitPoint : BaseHitPoint(), IHitPoint {
    companion object {
        //记录 buzz 创建
        fun reportBuzzCreate() {
            Statistics.trackEvent("buzz_create")
        }

        //记录 buzz 发送
        fun reportBuzzSent() {
            // The event name is the only data sent, so repeated calls produce identical events.
            Statistics.trackEvent("buzz_sent")
        }
    }
}
