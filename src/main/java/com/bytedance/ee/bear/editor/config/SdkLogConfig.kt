/*
 * Gives the log library a log directory inside the app's private files directory.
 */
package com.bytedance.ee.bear.editor.config

import android.content.Context
import com.bytedance.ee.log.LogConfig

class SdkLogConfig(private val context: Context) : LogConfig {
    override fun getLogDir(): String {
        return "${context.filesDir.path}/Journal/docs/log/"
    }
}
