/*
 * Exposes a provider that builds a new Config with the default tips and icons on each call.
 */
package com.bytedance.ee.bear.facade.common.empty

import android.content.Context

class DefaultConfig(val context: Context) {
    val configProvider: () -> Config = {
        buildConfig {
            configureTips { addDefaultTips(context) }
            configureIcons { addDefaultIcons() }
        }
    }
}
