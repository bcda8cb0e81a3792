/*
 * Exposes a view's layout-param width and height as getter and setter pairs. Each setter calls
 * requestLayout so the new size is applied.
 */
package com.bytedance.ee.bear.doc

import android.view.View

class ViewWrapper constructor(val view: View) {
    fun getWidth(): Int {
        return view.layoutParams.width
    }

    fun setWidth(width: Int) {
        view.layoutParams.width = width
        view.requestLayout()
    }

    fun getHeight(): Int {
        return view.layoutParams.height
    }

    fun setHeight(height: Int) {
        view.layoutParams.height = height
        view.requestLayout()
    }
}
