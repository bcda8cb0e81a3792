/*
 * Sends a team group creation event, with no parameters, through Statistics.trackEvent from a
 * companion function, so no instance is needed.
 */
package com.ss.android.lark.groupchat.statistics

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class DepartmentGroupHitPoint : BaseHitPoint(), IHitPoint {

    companion object {

        fun reportTeamGroupCreate() {
            Statistics.trackEvent("teamgroup_create")
        }
    }

}
