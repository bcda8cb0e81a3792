/*
 * Builds the empty-state setup for a doc feed view as a lambda that assembles a Config. The Config
 * pairs integer keys with tip strings and with icon drawables, and names a loading layout. Context
 * is used to resolve the strings each time the lambda runs.
 */
package com.bytedance.ee.bear.doc.comment.ring

import android.content.Context
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class DocFeedViewEmptyConfig(val context: Context) {

    /**
     * The lambda builds a new Config on every call, so strings are read from context at call time
     * rather than once at construction.
     */
    val emptyConfig: () -> Config = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip {
                    Pair(0, context.getString(R.string.Doc_Facade_Loading))
                }
                addTip {
                    // Keys 3 and 4 show the same network-exception text.
                    Pair(3, context.getString(R.string.Doc_Doc_NetException))
                }
                addTip {
                    Pair(1, context.getString(R.string.Doc_Doc_NoContent))
                }
                addTip {
                    Pair(4, context.getString(R.string.Doc_Doc_NetException))
                }
                addTip {
                    Pair(2, "")
                }
            }

            // Icons cover keys 0 to 7, while the tips above set only keys 0 to 4.
            configureIcons {
                addIcon {
                    // This drawable comes from the facade module's R, not this module's.
                    Pair(0, com.bytedance.ee.bear.service.facade.R.drawable.facade_empty_normal)
                }

                addIcon {
                    Pair(1, R.drawable.doc_feed_no_content)
                }

                addIcon {
                    Pair(2, com.bytedance.ee.bear.service.facade.R.drawable.facade_empty_normal)
                }

                addIcon {
                    Pair(3, R.drawable.doc_feed_not_found)
                }

                addIcon {
                    Pair(4, R.drawable.doc_feed_not_found)
                }

                addIcon {
                    Pair(6, R.drawable.doc_feed_not_found)
                }

                addIcon {
                    Pair(5, R.drawable.doc_feed_no_content)
                }

                addIcon {
                    Pair(7, R.drawable.doc_feed_not_found)
                }
            }

            // The block returns a layout resource id.
            setType {
                R.layout.doc_feed_loading_layout
            }
        }

    }

}
