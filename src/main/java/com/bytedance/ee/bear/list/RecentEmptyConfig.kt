/*
 * Builds the empty-view setup for the recent list on first read of value, adding texts for states
 * 0 to 4 to the default tips and icons.
 */
package com.bytedance.ee.bear.list

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.bytedance.ee.bear.facade.common.empty.buildConfig

internal class RecentEmptyConfig(val context: Context) {
    /**
     * lazy delays the build and its string lookups until value is first read, then returns that
     * same result.
     */
    val value by lazy {
        buildConfig {
            // Each tip pairs an empty-view state id with its text
            configureTips {
                addDefaultTips(context)
                addTip {
                    Pair(
                        0,
                        context.getString(R.string.Doc_Facade_Loading)
                    )
                }
                addTip {
                    Pair(
                        3,
                        context.getString(R.string.Doc_Facade_LoadFailed)
                    )
                }
                addTip {
                    // The span has fixed offsets 4 to 6, so this string must be at least 6
                    // characters long in every locale, or setSpan throws.
                    Pair(
                        1,
                        SpannableString(context.getString(R.string.Doc_List_EmptyRecntVisit)).apply {
                            // Characters 4 to 6 are drawn at 14dp
                            setSpan(
                                AbsoluteSizeSpan(14, true),
                                4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    )
                }
                addTip {
                    Pair(4, context.getString(R.string.Doc_Facade_NetworkInterrutedRetry))
                }
                addTip { Pair(2, "") }

            }

            configureIcons {
                // Only the default icons are added, so no state gets its own icon here.
                addDefaultIcons()
            }
        }
    }
}
