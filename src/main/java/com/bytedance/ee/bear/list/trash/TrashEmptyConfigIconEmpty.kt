/*
 * Supplies the empty-trash drawable under state key 1, the same key as the empty tip.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.list.R

object TrashEmptyConfigIconEmpty : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> = 1 to R.drawable.list_trash_empty_icon
}
