/*
 * Reports shortcut chat view, add and remove events from a singleton object. Each call wraps
 * Statistics.trackEvent in a try/catch that logs the exception message.
 */
package com.ss.android.lark.statistics.shortcut

import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

object ShortcutHitPoint : BaseHitPoint(), IHitPoint {

    @JvmStatic
    fun reportChatView() {
        try {
            Statistics.trackEvent("shortcut_chat_view")
        }catch (e:Exception ){
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun reportChatAdd() {
        try {
            Statistics.trackEvent("shortcut_chat_add")
        }catch (e:Exception ){
            Log.e(e.message)
        }

    }

    @JvmStatic
    fun reportChatRemove() {
        try {
            Statistics.trackEvent("shortcut_chat_remove")
        }catch (e:Exception ){
            Log.e(e.message)
        }

    }
}
