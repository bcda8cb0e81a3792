/*
 * Reports the search icon click as a statistics event through a companion object that implements
 * IMainHitPoint.
 */
package com.ss.android.lark.statistics.main

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class MainHitPoint : BaseHitPoint(), IHitPoint {
    companion object : IMainHitPoint {
        // 进入搜索界面
        fun reportIconSearchClick() {
            // Callers reach this without an instance, as MainHitPoint.reportIconSearchClick().
            Statistics.trackEvent("icon_search_click")
        }
    }
}
