/*
 * Keeps process-wide identity values (user unique id, device id, tenant id and full app version)
 * and hands them out as a header map. All state lives in the companion object, so every caller
 * shares one copy. The setters must run before the map is built for it to carry real values.
 */
package com.ss.android.lark.statistics.helper

import com.ss.android.lark.log.Log

class CustomHitPointHeaderHolder {

    companion object {
        val tag = "CustomHitPointHeaderHolder"

        val userUniqueIdKey = "user_unique_id"
        val deviceIdKey = "device_id"
        val tenantIdKey = "tenant_id"
        val appFullVersionKey = "app_full_version"

        /**
         * Each value starts as an empty string, not null. Until its setter runs, the map holds ""
         * for that key.
         */
        private var userUniqueId: String? = ""
        private var deviceId: String? = ""
        private var tenantId: String? = ""
        private var appFullVersion: String? = ""

        @JvmStatic fun setUserUniqueId(value: String?) { userUniqueId = value }
        @JvmStatic fun getUserUniqueId(): String? = userUniqueId
        @JvmStatic fun setDeviceId(value: String?) { deviceId = value }
        @JvmStatic fun setTenantId(value: String?) { tenantId = value }
        @JvmStatic fun setAppFullVersion(value: String?) { appFullVersion = value }
        /**
         * Each call builds a new map, so later setter calls do not change maps already returned.
         */
        @JvmStatic fun getHeaderMap(): Map<String, String?> = createCustomHitPointHeader()

        private var headerKeys = mutableListOf<String>(userUniqueIdKey, deviceIdKey, tenantIdKey, appFullVersionKey)

        /**
         * The map always has these four keys. A null passed to a setter appears as a null value,
         * and the whole map is logged at info level.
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
