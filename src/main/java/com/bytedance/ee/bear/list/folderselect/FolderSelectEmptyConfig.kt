/*
 * Builds two empty-state configurations for folder lists, one general and one for shared folders.
 * Each is a lambda that runs buildConfig again on every call and reads its strings through the
 * held Context.
 */
package com.bytedance.ee.bear.list.folderselect

import android.content.Context
import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.buildConfig
import com.bytedance.ee.bear.list.R

class FolderSelectEmptyConfig(val context: Context) {
    // Tips and icons are keyed by the empty-state type.
    val value: (() -> Config) = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip { 0 to context.getString(R.string.Doc_Facade_Loading) }
                addTip { 3 to context.getString(R.string.Doc_Facade_LoadFailed) }
                addTip { 1 to context.getString(R.string.Doc_List_EmptySubFolder) }
                addTip { 4 to context.getString(R.string.Doc_Facade_OfflineDocListInvisitable) }
                addTip { 2 to "" }
            }
            configureIcons { addDefaultIcons() }
        }
    }

    /**
     * Keeps the default tips and icons and adds only key 1, giving it its own text and drawable.
     */
    val shareValue: (() -> Config) = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip { 1 to context.getString(R.string.Doc_List_NoSharedFolder) }
            }
            configureIcons {
                addDefaultIcons()
                addIcon { 1 to R.drawable.list_share_empty }
            }
        }
    }
}
