/*
 * Supplies two empty-state configurations for document lists, each built afresh when its lambda is
 * called. Both start from the default tips and icons, then pair integer keys with messages. The
 * key-1 message is a SpannableString with one character resized. value also adds a key-6
 * no-permission message and a RequestPermissionView, which homeValue leaves out.
 */
package com.bytedance.ee.bear.list

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.bytedance.ee.bear.facade.common.empty.Config
import com.bytedance.ee.bear.facade.common.empty.RequestPermissionView
import com.bytedance.ee.bear.facade.common.empty.buildConfig

class PersonalEmptyConfig(val context: Context){

    /**
     * Every invocation runs buildConfig again, so each Config, and its RequestPermissionView, is a
     * new object built with the captured context.
     */
    val value: (() -> Config) = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip {
                    0 to context.getString(R.string.Doc_Facade_Loading)
                }
                addTip {
                    3 to context.getString(R.string.Doc_Facade_LoadFailed)
                }
                addTip {
                    val emptyTip = context.getString(R.string.Doc_Facade_EmptyFolderTip)
                    val ssb = SpannableString(emptyTip)
                    // The span covers only index 5, since end 6 is exclusive, and sets that one
                    // character to 14dp because the second argument marks the size as
                    // density-independent; the localized string must have at least 6 characters or
                    // setSpan throws IndexOutOfBoundsException.
                    val offset = 5
                    ssb.setSpan(
                        AbsoluteSizeSpan(14, true),
                        offset,
                        offset + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    1 to ssb
                }
                addTip {
                    4 to context.getString(R.string.Doc_Facade_OfflineDocListInvisitable)
                }
                addTip {
                    // Key 2 is given an empty string, so that key carries no text.
                    2 to ""
                }
                addTip {
                    6 to context.getString(R.string.Doc_Facade_NoPermissionAccessFolder)
                }
            }
            configureIcons {
                addDefaultIcons()
            }
            addView {
                // Uses the same key 6 as the no-permission tip above, pairing that message with a
                // view.
                6 to RequestPermissionView(context)
            }
        }
    }

    /**
     * Follows the same layout as value but with home-list strings: the empty-folder tip uses its
     * own string, key 4 gets a network retry message, and no key-6 tip or view is added.
     */
    val homeValue: (() -> Config) = {
        buildConfig {
            configureTips {
                addDefaultTips(context)
                addTip {
                    0 to context.getString(R.string.Doc_Facade_Loading)
                }
                addTip {
                    3 to context.getString(R.string.Doc_Facade_LoadFailed)
                }
                addTip {
                    val emptyTip = context.getString(R.string.Doc_List_PersonalEmptyFolder)
                    val ssb = SpannableString(emptyTip)
                    // The same length rule holds here: Doc_List_PersonalEmptyFolder needs at least
                    // 6 characters for this span.
                    val offset = 5
                    ssb.setSpan(
                        AbsoluteSizeSpan(14, true),
                        offset,
                        offset + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    1 to ssb
                }
                addTip {
                    4 to context.getString(R.string.Doc_Facade_NetworkInterrutedRetry)
                }
                addTip {
                    2 to ""
                }
            }
            configureIcons {
                addDefaultIcons()
            }

        }
    }

}
