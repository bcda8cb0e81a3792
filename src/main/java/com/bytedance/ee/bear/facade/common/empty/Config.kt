/*
 * Holds an empty view's type number plus tip texts, icon resource ids and views, each keyed by an
 * integer type. The methods take lambdas so they read as a builder when called on a Config
 * receiver, as buildConfig does.
 */
package com.bytedance.ee.bear.facade.common.empty

import android.content.Context
import android.view.View
import com.bytedance.ee.bear.service.facade.R

class Config {
    /**
     * Can only be changed through setType, which stores the lambda's result.
     */
    var type: Int = 0
        private set

    /**
     * These maps are public and mutable, so callers can also edit them directly.
     */
    val tips = mutableMapOf<Int, CharSequence>()
    val icons = mutableMapOf<Int, Int>()
    val views = mutableMapOf<Int, View>()

    fun setType(build: () -> Int) {
        type = build()
    }

    /**
     * Only runs build: an entry is stored only if the lambda calls addTip or addIcon.
     */
    fun configureTips(build: () -> Unit) {
        build()
    }

    fun configureIcons(build: () -> Unit) {
        build()
    }

    /**
     * Runs build once and stores its second value under its first; a repeated key replaces the old
     * value, so addTip { 1 to "a" } followed by addTip { 1 to "b" } leaves "b".
     */
    fun addTip(build: () -> Pair<Int, CharSequence>) {
        val pair = build()

        tips[pair.first] = pair.second
    }

    fun addIcon(build: () -> Pair<Int, Int>) {
        val pair = build()

        icons[pair.first] = pair.second
    }

    fun addView(build: () -> Pair<Int, View>) {
        val pair = build()

        views[pair.first] = pair.second
    }

    // Tip texts keyed by empty-view type.
    fun addDefaultTips(context: Context) {
        addTip { 2 to "" }
        addTip { 0 to context.getString(R.string.Doc_Facade_Loading) }
        addTip { 1 to context.getString(R.string.Doc_Facade_NoContent) }
        addTip { 3 to context.getString(R.string.Doc_Facade_LoadFailed) }
        addTip { 4 to context.getString(R.string.Doc_Facade_NetworkInterrutedRetry) }
        addTip { 6 to context.getString(R.string.Doc_Facade_NoPermissionAccessTip) }
        addTip { 5 to context.getString(R.string.Doc_Facade_FolderNoExist) }
        addTip { 7 to context.getString(R.string.Doc_Facade_LoadOverTime) }

    }

    // Icon drawables keyed by empty-view type.
    fun addDefaultIcons() {
        // Types 0, 1 and 2 share one drawable, and types 4 and 5 share another.
        addIcon { 0 to R.drawable.facade_empty_normal }
        addIcon { 1 to R.drawable.facade_empty_normal }
        addIcon { 2 to R.drawable.facade_empty_normal }
        addIcon { 3 to R.drawable.facade_web_load_failure }
        addIcon { 4 to R.drawable.facade_web_no_network }
        addIcon { 6 to R.drawable.facade_forbidden }
        addIcon { 5 to R.drawable.facade_web_no_network }
        addIcon { 7 to R.drawable.facade_web_load_timeout }
    }
}
