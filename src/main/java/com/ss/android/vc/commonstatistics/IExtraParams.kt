package com.ss.android.vc.commonstatistics

/**
 * The parameters added to every monitor report (device, user, time, app version...).
 */
interface IExtraParams {
    fun getExtraParams(): Map<String, String>
}
