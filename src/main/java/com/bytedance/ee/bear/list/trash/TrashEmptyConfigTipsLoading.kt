/*
 * Supplies the loading tip under state key 0, with its text from the context up the parent chain.
 */
package com.bytedance.ee.bear.list.trash

import com.bytedance.ee.bear.list.R

class TrashEmptyConfigTipsLoading(
    private val parent: TrashEmptyConfigValueInitBuilderTips
) : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        0 to parent.parent.parent.parent.context.getString(R.string.Doc_Facade_Loading)
}
