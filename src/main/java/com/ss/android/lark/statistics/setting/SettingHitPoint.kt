/*
 * Reports setting-related events to Statistics from companion functions. Two of them catch any
 * Exception and log its message with Log.e instead of letting it reach the caller.
 */
package com.ss.android.lark.statistics.setting

import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class SettingHitPoint : BaseHitPoint(), IHitPoint {

    companion object : ISettingHitPoint {

        /**
         * Unlike the other two functions, this call has no try/catch, so an exception from
         * trackEvent propagates to the caller.
         */
        fun reportAutoTranslateSetting() {
            Statistics.trackEvent("autotranslate_setting")
        }

        fun reportCleanCache(){
            try {
                Statistics.trackEvent("clean_cache")
            }catch (e:Exception){
                Log.e(e.message)
            }
        }

        fun reportAddressBookAccess(enableState: Boolean) {
            // Maps the permission choice to a label: true sends agree, false sends refuse.
            val feedback = if (enableState) "agree" else "refuse"
            try {
                val json = JSONObject().put("feedback", feedback)
                Statistics.trackEventWithParams("addressbook_access", json)
            }catch (e:Exception){
                Log.e(e.message)
            }

        }
    }
}
