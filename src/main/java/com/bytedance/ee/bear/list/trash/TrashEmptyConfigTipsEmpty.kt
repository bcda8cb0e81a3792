/*
 * Builds the tip for state key 1, the empty-trash message, with its text read from
 * TrashEmptyConfig's context four parent hops up.
 */
package com.bytedance.ee.bear.list.trash

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.bytedance.ee.bear.list.R

class TrashEmptyConfigTipsEmpty(
    private val parent: TrashEmptyConfigValueInitBuilderTips
) : () -> Pair<Int, SpannableString> {
    override fun invoke(): Pair<Int, SpannableString> {
        val totalString =
            parent.parent.parent.parent.context.getString(R.string.Doc_List_TrashEmpty)
        return 1 to SpannableString(totalString).apply {
            // Sets only the character at index 5 to 14 dp, since true makes the size
            // density-independent; the text needs at least six characters or setSpan throws.
            setSpan(
                AbsoluteSizeSpan(14, true),
                5,
                6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
