/*
 * Each call builds the trash empty-state Config through buildConfig, passing itself so the nested
 * builders can reach TrashEmptyConfig's context.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class TrashEmptyConfigValueInit(
    val parent: TrashEmptyConfig
) : () -> Config {
    override fun invoke(): Config =
        buildConfig(
            TrashEmptyConfigValueInitBuilder(
                this
            )
        )
}
