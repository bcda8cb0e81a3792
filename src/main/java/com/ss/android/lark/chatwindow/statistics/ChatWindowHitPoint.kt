/*
 * Records call-related button clicks in the chat window. Each function sends one fixed event name
 * through Statistics.trackEvent with no parameters, and the functions share no state or call
 * order.
 */
package com.ss.android.lark.chatwindow.statistics

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

import kotlin.jvm.JvmStatic

object ChatWindowHitPoint : BaseHitPoint(), IHitPoint {

    @JvmStatic
    fun clickCall() {
        Statistics.trackEvent("chat_call_click")
    }

    /**
     * 统计开始VOIP通话开始
     */
    @JvmStatic
    fun clickVoipCall() {
        Statistics.trackEvent("chat_call_voip_click")
    }

    /**
     * 开始视频通话
     */
    @JvmStatic
    fun clickVideoCall() {
        Statistics.trackEvent("chat_call_video_click")
    }

    /**
     * 开始原生通话
     */
    @JvmStatic
    fun clickPhoneCall() {
        Statistics.trackEvent("chat_call_phone_click")
    }

    @JvmStatic
    fun clickCancelCall() {
        Statistics.trackEvent("chat_call_cancel_click")
    }
}
