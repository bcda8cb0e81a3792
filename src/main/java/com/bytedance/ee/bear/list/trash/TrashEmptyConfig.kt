package com.bytedance.ee.bear.list.trash

import android.content.Context
import com.bytedance.ee.bear.facade.common.empty.Config

/**
 * The trash list's empty-state config; each call of value builds a new Config.
 */
class TrashEmptyConfig(val context: Context) {
    val value: () -> Config = TrashEmptyConfigValueInit(this)
}
