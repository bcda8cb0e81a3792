/*
 * Supplies a tip with no text for state key 2.
 */
package com.bytedance.ee.bear.list.trash

object TrashEmptyConfigTipsNone : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> = 2 to ""
}
