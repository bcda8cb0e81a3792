/*
 * Adds the default tips using HomeEmptyConfig's context, then appends one tip whose content comes
 * from RecentEmptyTipText.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config

class RecentEmptyTips(val outer: RecentEmptyReceiver, private val config: Config) {
    operator fun invoke() {
        config.addDefaultTips(outer.outer.outer.getContext())
        config.addTip {
            RecentEmptyTipText(this@RecentEmptyTips)()
        }
    }
}
