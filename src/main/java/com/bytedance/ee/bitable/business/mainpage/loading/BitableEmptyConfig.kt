/*
 * Supplies an empty-state Config lazily: each call of value runs buildConfig afresh, adding the
 * default tips taken from the given Context and the default icons.
 */
package com.bytedance.ee.bitable.business.mainpage.loading

import android.content.Context
import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class BitableEmptyConfig(val context: Context) {
    val value: () -> Config = {
        buildConfig {
            this.configureTips {
                addDefaultTips(context)
            }
            this.configureIcons {
                addDefaultIcons()
            }
        }
    }
}
