/*
 * Fills a Config with its default icons, then adds the empty-trash icon after them.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.facade.common.empty.Config

class TrashEmptyConfigIconsBuilder(private val config: Config) : () -> Unit {
    override fun invoke() {
        config.addDefaultIcons()
        config.addIcon(TrashEmptyConfigIconEmpty)
    }
}
