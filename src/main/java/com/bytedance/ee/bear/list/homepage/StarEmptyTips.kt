/*
 * Adds the default tips using HomeEmptyConfig's context, then appends one tip built by
 * StarEmptyTipText.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config

class StarEmptyTips(val outer: StarEmptyReceiver, private val config: Config) {
    operator fun invoke() {
        config.addDefaultTips(outer.outer.outer.getContext())
        config.addTip {
            StarEmptyTipText(this@StarEmptyTips)()
        }
    }
}
