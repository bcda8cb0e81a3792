/*
 * Sends sticker add and delete events through Statistics.trackEvent from companion functions, with
 * no parameters attached.
 */
package com.ss.android.lark.statistics.sticker

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class StickerHitPoint : BaseHitPoint(), IHitPoint {
    companion object {
        private var source = 1

        /**
         * Overwrites the single source value shared by all callers, which starts at 1.
         */
        fun updateSource(i: Int) {
            source = i
        }

        fun reportAdd() {
            Statistics.trackEvent(Conf.Event.ADD)
        }

        fun reportDelete() {
            Statistics.trackEvent(Conf.Event.DELETE)
        }
    }
}
