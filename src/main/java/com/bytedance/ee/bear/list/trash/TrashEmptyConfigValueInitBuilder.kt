/*
 * Sets up a Config's tips and then its icons, giving each step its own builder; the tips builder
 * receives this object so it can reach the context.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.facade.common.empty.Config

class TrashEmptyConfigValueInitBuilder(
    val parent: TrashEmptyConfigValueInit
) : (Config) -> Unit {
    override fun invoke(config: Config) {
        config.configureTips(TrashEmptyConfigValueInitBuilderTips(this, config))
        config.configureIcons(TrashEmptyConfigIconsBuilder(config))
    }
}
