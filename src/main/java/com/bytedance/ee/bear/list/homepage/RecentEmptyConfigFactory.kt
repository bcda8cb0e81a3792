/*
 * Builds the empty-state Config for the recent list by running a RecentEmptyReceiver over the
 * builder, keeping a link to HomeEmptyConfig.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class RecentEmptyConfigFactory(val outer: HomeEmptyConfig) {
    operator fun invoke(): Config {
        return buildConfig { RecentEmptyReceiver(this@RecentEmptyConfigFactory)(this) }
    }
}
