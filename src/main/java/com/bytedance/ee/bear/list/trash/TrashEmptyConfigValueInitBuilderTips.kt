/*
 * Adds the default tips to a Config, then appends the five trash tips keyed 0, 3, 1, 4 and 2.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.facade.common.empty.Config

class TrashEmptyConfigValueInitBuilderTips(
    val parent: TrashEmptyConfigValueInitBuilder,
    private val config: Config
) : () -> Unit {
    override fun invoke() {
        // Three hops reach TrashEmptyConfig here; the tip classes use four because they start one
        // level lower.
        config.addDefaultTips(parent.parent.parent.context)
        config.addTip(TrashEmptyConfigTipsLoading(this))
        config.addTip(TrashEmptyConfigTipsFailed(this))
        config.addTip(TrashEmptyConfigTipsEmpty(this))
        config.addTip(TrashEmptyConfigTipsRetry(this))
        config.addTip(TrashEmptyConfigTipsNone)
    }
}
