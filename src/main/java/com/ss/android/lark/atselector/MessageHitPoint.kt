/*
 * Reports which mention target a user picked from the notice list, as a "noticelist_choice"
 * statistics event with the choice type and target kind.
 */
package com.ss.android.lark.atselector

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class MessageHitPoint : BaseHitPoint(), IHitPoint {

    companion object {

        fun reportNoticeChoice(isExposured: Boolean, atId: String, loginUserId: String) {
            // Suggested (exposed) entries count as "guess" and all others as "normal".
            val choiceType = if (isExposured)
                "guess"
            else
                "normal"
            // Matching the login user is checked first, so it gives "me" even if both ids are
            // "all"; any other id gives "atother".
            var atString = "atother"
            if (atId == loginUserId) {
                atString = "me"
            } else if (atId == "all") {
                atString = "atall"
            }

            val parms = JSONObject()
                    .put("choicetype", choiceType)
                    .put("notice", atString)

            Statistics.trackEventWithParams("noticelist_choice", parms)
        }
    }
}
