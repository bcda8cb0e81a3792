/*
 * Returns the screen size in pixels from the default display's metrics, computing each dimension
 * on first use and keeping it in a private field for later calls.
 */
package com.ss.android.lark.mediarecorder.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DeviceUtils {
    private var cachedWidth: Int = 0
    private var cachedHeight: Int = 0

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // A zero result, for example when no WindowManager is available, is not kept, so the next
        // call queries the display again.
        if (cachedWidth <= 0) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val displayMetrics = DisplayMetrics()
            windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            cachedWidth = displayMetrics.widthPixels
        }
        return cachedWidth
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        if (cachedHeight <= 0) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val displayMetrics = DisplayMetrics()
            windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            cachedHeight = displayMetrics.heightPixels
        }
        return cachedHeight
    }
}
