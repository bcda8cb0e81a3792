/*
 * Adds the default tips using HomeEmptyConfig's context, then appends one tip whose content comes
 * from ShareEmptyTipText.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config

class ShareEmptyTips(val outer: ShareEmptyReceiver, private val config: Config) {
    operator fun invoke() {
        config.addDefaultTips(outer.outer.outer.getContext())
        config.addTip {
            ShareEmptyTipText(this@ShareEmptyTips)()
        }
    }
}
