/*
 * Logs only in debuggable builds, tagging each line with the caller's method, file and line taken
 * from the current stack trace. init must run first: until it does, enabled stays false and every
 * call is silent. The tagPos argument shifts which stack frame supplies the tag.
 */
package com.bytedance.ee.larkbrand.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

class Ln {
    companion object {
        /**
         * Stays false until init runs, so logging is off by default.
         */
        private var enabled = false

        @JvmStatic
        fun init(context: Context) {
            // True only when the application's FLAG_DEBUGGABLE bit is set.
            enabled = context.getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }

        private fun printLog(type: Int, msg: String, stackIndex: Int) {
            if (enabled) {
                Log.println(type, callerTag(stackIndex), msg)
            }
        }

        /**
         * A null value is logged as the text "null".
         */
        private fun stringify(`object`: Any?): String {
            return `object`.toString()
        }

        /**
         * @param object value to log
         * @param tagPos offset of the stack frame whose location is used as the log tag
         */
        @JvmStatic
        @JvmOverloads
        fun info(`object`: Any?, tagPos: Int = 6) {
            printLog(Log.INFO, stringify(`object`), tagPos)
        }

        @JvmStatic
        @JvmOverloads
        fun error(`object`: Any?, tagPos: Int = 6) {
            printLog(Log.ERROR, stringify(`object`), tagPos)
        }

        private fun callerTag(stackIndex: Int): String {
            if (enabled) {
                // The offset adds 7 to the requested index, so the default tagPos of 6 reads stack
                // frame 13.
                val elem = Thread.currentThread().stackTrace[stackIndex + 7]
                // Produces tags in the form "onCreate(MainActivity.kt:42)".
                return elem.methodName + "(" + elem.fileName + ":" + elem.lineNumber + ")"
            }
            return ""
        }
    }
}
