/*
 * Supplies the share-list tip: the number 1 paired with the empty-share message from
 * HomeEmptyConfig's context.
 */
package com.bytedance.ee.bear.list.homepage

import com.bytedance.ee.bear.service.facade.R

class ShareEmptyTipText(private val outer: ShareEmptyTips) {
    operator fun invoke(): Pair<Int, String> {
        return Pair(1, outer.outer.outer.outer.getContext().getString(R.string.Doc_Facade_EmptyShareVisit))
    }
}
