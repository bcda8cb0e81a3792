/*
 * Holds the shared input-area state that the focus callbacks read and reset: the current location,
 * the status values for the edit text and post message, and their two nullable IntervalCounters.
 * reportMessageTyping sends a "message_typing" event with is_first, the chat type from
 * ChatTypeStateKeeper and currentLocation.
 */
package com.ss.android.lark.statistics.focus

import android.app.Activity
import android.content.Context
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.chat.ChatTypeStateKeeper
import com.ss.android.thread.IntervalCounter
import com.ss.android.util.UIUtils
import org.json.JSONObject

/**
 * 点位，输入区域的使用情况,输入框输入以及发消息
 */
class InputAreaHitPoint {
    companion object {
        private const val TAG = "InputAreaHitPoint"
        /**
         * This value is sent as the event's location field. A null value puts no location into the
         * JSON.
         */
        var currentLocation: String? = "message_input"
        //输入框statusBitmap
        var msgEditTextFocusStatus = 0
        //Post消息statusBitmap
        var postMessageFocusStatus = 0
        //输入框文字的timer
        var msgEditTextCounter: IntervalCounter? = null
        //发送 post 消息的timer
        var postMessageCounter: IntervalCounter? = null
        /**
         * 检查 context 对应的 activity 是否仍然有效
         * @return activity 是否有效
         */
        fun checkActivityActive(context: Context): Boolean {
            // The cast throws ClassCastException unless the context is an Activity, so callers
            // must pass an Activity.
            return UIUtils.isActivityAlive(context as Activity)
        }

        fun reportMessageTyping(isFirst : Boolean) {
            val param = JSONObject()
                    .put("is_first", isFirst)
                    .put("chat_type", ChatTypeStateKeeper.getChatType() )
                    .put("location", currentLocation)
            Statistics.trackEventWithParams("message_typing", param)
        }
    }
}
