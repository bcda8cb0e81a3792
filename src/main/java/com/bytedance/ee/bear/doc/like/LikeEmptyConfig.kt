/*
 * Produces an empty-state Config for likes: the default tips and icons, plus a no-likes message
 * and drawable.
 */
package com.bytedance.ee.bear.doc.like

import android.content.Context
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class LikeEmptyConfig(val context: Context) {

    /**
     * As a lambda, each call builds a new Config and reads strings from the stored context at that
     * moment.
     */
    val value: () -> Config = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip { Pair(1, context.getString(R.string.Doc_Doc_LikeNoData)) }
            }

            configureIcons {
                addDefaultIcons()
                addIcon { Pair(1, R.drawable.doc_like_list_empty) }
            }
        }
    }
}
