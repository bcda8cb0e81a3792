/*
 * Builds the empty-state Config for the star list by running a StarEmptyReceiver over the builder,
 * keeping a link to HomeEmptyConfig.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class StarEmptyConfigFactory(val outer: HomeEmptyConfig) {
    operator fun invoke(): Config {
        return buildConfig { StarEmptyReceiver(this@StarEmptyConfigFactory)(this) }
    }
}
