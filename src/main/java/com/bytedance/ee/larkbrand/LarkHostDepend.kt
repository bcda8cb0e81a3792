/*
 * Declares the host services this code needs: loading a drawable by resource id, comparing two
 * version strings to an Int, and optional environment info.
 */
package com.bytedance.ee.larkbrand

import android.content.Context
import android.graphics.drawable.Drawable

import com.ss.android.lark.littleapp.EnvInfo

interface LarkHostDepend {
    fun loadDrawable(context: Context, resId: Int): Drawable

    fun compareVersions(version1: String, version2: String): Int

    fun getEnvInfo(): EnvInfo?
}
