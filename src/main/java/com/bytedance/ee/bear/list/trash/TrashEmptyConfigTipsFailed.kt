/*
 * Supplies the load-failed tip under state key 3, with its text read from the context four parent
 * hops up.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.list.R

class TrashEmptyConfigTipsFailed(
    private val parent: TrashEmptyConfigValueInitBuilderTips
) : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        3 to parent.parent.parent.parent.context.getString(R.string.Doc_Facade_LoadFailed)
}
