/*
 * Sets up a Config's tips and icons, each through a helper; the tips helper gets this receiver so
 * it can reach the context.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config

class StarEmptyReceiver(val outer: StarEmptyConfigFactory) {
    operator fun invoke(receiver: Config) {
        with(receiver) {
            configureTips {
                StarEmptyTips(this@StarEmptyReceiver, this)()
            }
            configureIcons {
                StarEmptyIcons(this)()
            }
        }

    }
}
