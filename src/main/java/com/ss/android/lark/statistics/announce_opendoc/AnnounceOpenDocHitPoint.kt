/*
 * Reports announcement view and edit-notice events to Statistics through companion functions, so
 * callers need no instance, and each call builds a fresh one-key JSONObject.
 */
package com.ss.android.lark.statistics.announce_opendoc

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class AnnounceOpenDocHitPoint : BaseHitPoint(), IHitPoint {
    companion object : IAnnounceOpenDocHitPoint {
        //公告监控
        fun reportAnnouncementView(from: String) {
            Statistics.trackEventWithParams("announcement_view", JSONObject().put("announcement_view_loacation", from))
        }

        //请编辑公告汇报入口
        fun reportAnnouncementNotify(isEdited: Boolean) {
            // The flag is sent as the string "y" or "n", not as a JSON boolean.
            Statistics.trackEventWithParams("announcement_notify", JSONObject().put("is_edited", if (isEdited) "y" else "n"))
        }
    }
}
