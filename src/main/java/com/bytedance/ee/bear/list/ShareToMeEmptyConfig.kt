/*
 * Lazily builds the shared-with-me empty-view setup: the defaults plus a no-shared-folder text and
 * the list_share_empty icon for state 1.
 */
package com.bytedance.ee.bear.list

import android.content.Context
import com.bytedance.ee.bear.facade.common.empty.buildConfig

internal class ShareToMeEmptyConfig(val context: Context) {
    val value by lazy {
        buildConfig {
            // State 1 is the empty list
            configureTips {
                addDefaultTips(context)
                addTip { Pair(1, context.getString(R.string.Doc_List_NoSharedFolder)) }
            }

            configureIcons {
                addDefaultIcons()
                addIcon { Pair(1, R.drawable.list_share_empty) }
            }
        }
    }
}
