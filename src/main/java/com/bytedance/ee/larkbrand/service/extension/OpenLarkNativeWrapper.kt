/*
 * Declares a scheme availability check and saving, removing and checking values keyed by app id
 * and domain.
 */
package com.bytedance.ee.larkbrand.service.extension

interface OpenLarkNativeWrapper {

    fun isAvailable(scheme: String) : Boolean

    fun saveValue(appId: String, domain: String)

    fun removeValue(appId: String, domain: String)

    /**
     * The domain may be null here, unlike in saveValue and removeValue.
     */
    fun checkValue(appId: String, domain: String?): Boolean

}
