/*
 * Fills the icon section of an empty-state Config with its default icons.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.facade.common.empty.Config

class RecentEmptyIcons(private val config: Config) {
    operator fun invoke() {
        config.addDefaultIcons()
    }
}
