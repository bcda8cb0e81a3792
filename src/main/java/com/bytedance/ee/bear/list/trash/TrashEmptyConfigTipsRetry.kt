/*
 * Supplies the network-interrupted retry tip under state key 4, with its text read through the
 * four-level parent chain from TrashEmptyConfig's context.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.list.R

class TrashEmptyConfigTipsRetry(
    private val parent: TrashEmptyConfigValueInitBuilderTips
) : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        4 to parent.parent.parent.parent
            .context.getString(R.string.Doc_Facade_NetworkInterrutedRetry)
}
