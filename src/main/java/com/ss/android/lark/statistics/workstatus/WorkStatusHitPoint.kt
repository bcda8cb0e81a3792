/*
 * Reports on-leave status events through Statistics: deleting sends a bare event, while the
 * setting event carries a JSON object with a single is_closed field.
 */
package com.ss.android.lark.statistics.workstatus

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class WorkStatusHitPoint : BaseHitPoint(), IHitPoint {
    companion object : IWorkStatusHitPoint {
        fun reportDeleteOnleaveStatus() {
             Statistics.trackEvent(Conf.Event.DELETE_ONLEAVE_STATUS);
        }

        fun reportOnleaveStatusSetting(isClosed:Boolean) {
            // Sends the flag as Chinese yes or no text rather than a boolean: true becomes 是 and
            // false becomes 否.
            val value = if (isClosed) "是" else "否";
            val json = JSONObject()
                    .put(Conf.Params.IS_CLOSED, value)
            Statistics.trackEventWithParams(Conf.Event.ONLEAVE_STATUS_SETTING, json);
        }
    }
}
