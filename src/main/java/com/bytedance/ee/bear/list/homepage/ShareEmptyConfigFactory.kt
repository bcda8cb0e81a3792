/*
 * Builds the empty-state Config for the share list by running a ShareEmptyReceiver over the
 * builder, keeping a link to HomeEmptyConfig.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class ShareEmptyConfigFactory(val outer: HomeEmptyConfig) {
    operator fun invoke(): Config {
        return buildConfig { ShareEmptyReceiver(this@ShareEmptyConfigFactory)(this) }
    }
}
