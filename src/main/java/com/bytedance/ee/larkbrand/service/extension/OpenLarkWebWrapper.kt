/*
 * Declares two URL checks, one for allowing and one for blocking web access.
 */
package com.bytedance.ee.larkbrand.service.extension

interface OpenLarkWebWrapper {

    fun isWebAllowed(url: String) : Boolean

    fun isWebBlocked(url: String) : Boolean

}
