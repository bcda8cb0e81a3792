/*
 * Logger contract that CommonStatistics calls for every registered instance.
 */
package com.ss.android.vc.commonstatistics

interface ILog {
    fun logE(tag: String, log: String)
    fun logV(tag: String, log: String)
    fun logI(tag: String, log: String)
}
