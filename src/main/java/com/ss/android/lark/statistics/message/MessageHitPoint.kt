/*
 * Reports a join-or-leave group name click as a statistics event from a companion function, so
 * callers need no MessageHitPoint instance.
 */
package com.ss.android.lark.statistics.message

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class MessageHitPoint : BaseHitPoint(), IHitPoint {

    companion object : IMessageHitPoint {

        /**
         * 点击加入或退出群聊
         */
        fun reportJoinOrLeaveGroupNameClick() {
            Statistics.trackEvent("join_or_leave_group_name_click")
        }

    }
}
