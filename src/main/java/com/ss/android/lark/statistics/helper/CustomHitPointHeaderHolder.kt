package com.ss.android.lark.statistics.helper

import com.ss.android.lark.log.Log

class CustomHitPointHeaderHolder {

    companion object {
        val tag = "CustomHitPointHeaderHolder"

        val userUniqueIdKey = "user_unique_id"
        val deviceIdKey = "device_id"
        val tenantIdKey = "tenant_id"
        val appFullVersionKey = "app_full_version"

        var userUniqueId: String? = ""
        var deviceId: String? = ""
        var tenantId: String? = ""
        var appFullVersion: String? = ""

        private var headerKeys = mutableListOf<String>(userUniqueIdKey, deviceIdKey, tenantIdKey, appFullVersionKey)

        /**
         * Each call builds a new map from the current fields, so later changes do not alter maps
         * already returned. A null field becomes a null value, not a missing key.
         */
        fun createCustomHitPointHeader(): Map<String, String?> = HashMap<String, String?>().also {
            it[deviceIdKey] = deviceId
            it[userUniqueIdKey] = userUniqueId
            it[tenantIdKey] = tenantId
            it[appFullVersionKey] = appFullVersion
            Log.i(tag, "createCustomHitPointHeader: $it")
        }
    }
}
