/*
 * Sends feed drawer analytics events: each companion function wraps its arguments in a JSONObject
 * under a fixed event name for Statistics.trackEventWithParams.
 */
package com.ss.android.lark.statistics.drawer

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * # Drawer
 */
class DrawerHitPoint : BaseHitPoint(), IHitPoint {
    companion object {

        /**
         * The drawer switched the feed from one menu to another (names as Conf.fromMenuType gives them).
         */
        fun sendDrawerSwitch(from: String?, to: String?) {
            // A null from or to is dropped, since JSONObject.put with a null value removes the
            // key.
            Statistics.trackEventWithParams(
                "feed_drawer_switch", JSONObject()
                    .put("from", from)
                    .put("to", to)
            )
        }

        /**
         * 点击收件箱左侧展开滑窗中过滤器  进行筛选/取消筛选
         */
        fun reportFilterUse(filterFolder: String?, filterType: String?) {
            // The same null rule applies, so a missing filter type or folder leaves that key out.
            Statistics.trackEventWithParams(
                "feed_filter_use", JSONObject()
                    .put("filter_type", filterType)
                    .put("filter_folder", filterFolder)
            )
        }

    }
}
