/*
 * Reports two pin guide events, sidebar and mention-all, as parameterless Statistics.trackEvent
 * calls from companion functions.
 */
package com.ss.android.lark.statistics.pin

import com.ss.android.lark.statistics.Statistics

class ChatPinHitPoint {
    companion object {
        fun reportSidebar() {
            Statistics.trackEvent("new_guide_pin_sidebar")
        }

        fun reportMentionAll() {
            Statistics.trackEvent("new_guide_pin_mentionall")
        }
    }
}
