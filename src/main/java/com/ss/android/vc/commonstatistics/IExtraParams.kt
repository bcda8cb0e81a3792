package com.ss.android.vc.commonstatistics

/**
 * Parameters the host adds to every monitor report (device, user, version...).
 */
fun interface IExtraParams {
    fun getExtraParams(): Map<String, String>
}
