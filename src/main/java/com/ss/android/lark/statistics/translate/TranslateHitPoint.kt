package com.ss.android.lark.statistics.translate

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * Automatic translation of the messages of a chat: how it ended ("success" or the error).
 */
class TranslateHitPoint : BaseHitPoint(), IHitPoint {

    fun trackAutoTranslate(result: String?) {
        Statistics.trackEventSafely("auto_translate", JSONObject().put("result", result))
    }

    companion object {
        @JvmField
        val INSTANCE = TranslateHitPoint()
    }
}
