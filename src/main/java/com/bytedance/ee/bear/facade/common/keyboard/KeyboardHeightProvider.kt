/*
 * Measures the soft keyboard's height by putting a zero-width, full-height popup over the
 * activity's content view. The popup window resizes when the keyboard opens, and the popup's
 * layout listener then recomputes the height. The height is the largest visible-frame bottom seen
 * in the current orientation minus the current bottom. The result goes into the companion's
 * keyboardHeight and is pushed to every observer. Callers attach, then call show once the content
 * view has a window token, and detach when they are done.
 */
package com.bytedance.ee.bear.facade.common.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import com.bytedance.ee.bear.service.facade.R

import java.util.concurrent.CopyOnWriteArrayList

/**
 * One shared instance serves whichever activity attached last. Each attach dismisses the previous
 * popup and replaces the activity, popup and content view.
 */
class KeyboardHeightProvider private constructor() {

    private var activity: Activity? = null
    private var popupWindow: PopupWindow? = null
    private var contentView: View? = null
    private var parentView: View? = null // 一定是在activity中的
    private var maxHeight: Int = 0
    private var maxHeightOrientation: Int = Configuration.ORIENTATION_UNDEFINED
    /**
     * The copy-on-write list lets observers be added or removed while notifyObservers is
     * iterating. Null entries are accepted here and skipped when observers are notified.
     */
    private val observers = CopyOnWriteArrayList<KeyboardHeightObserver?>()
    private val orientation: Int
        get() {
            return activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
        }

    companion object {
        /**
         * Holds the last computed height in pixels. Detach does not reset it, so it keeps its last
         * value until the next layout pass.
         */
        var keyboardHeight = 0
            private set

        @SuppressLint("StaticFieldLeak")
        val instance = KeyboardHeightProvider()
    }

    fun attach(activity: Activity) {
        // The earlier popup is dismissed before its reference is replaced, because after the
        // reassignment nothing here could dismiss it any more.
        popupWindow?.dismiss()
        this.activity = activity
        contentView = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.facade_keyboard_popupwindow,
            null,
            false
        )
        popupWindow = PopupWindow(activity)
        popupWindow?.contentView = contentView
        // ADJUST_RESIZE shrinks the popup's window when the keyboard opens, and that shrink is
        // what getWindowVisibleDisplayFrame reports later.
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        parentView = activity.findViewById<View>(android.R.id.content)
        // A width of 0 keeps the popup from taking horizontal space. A height of MATCH_PARENT lets
        // its frame span the full screen height.
        popupWindow?.width = 0
        popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // This fires on each layout of the popup's view, including the relayout caused by a
        // keyboard resize.
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentView?.let {
                    updateKeyboardHeight()
                }
            }
        })
    }

    fun show() {
        if (popupWindow != null && !popupWindow!!.isShowing) {
            // 父视图挂到窗口上之后才能显示popup
            val iBinder = parentView?.windowToken
            // Without a window token this call does nothing, so show has to be called again once
            // the content view is attached.
            if (iBinder != null) {
                // A ColorDrawable built from 0 is fully transparent.
                popupWindow?.setBackgroundDrawable(ColorDrawable(0))
                popupWindow?.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    fun detach() {
        // Observers are dropped here, so they must be re-added after the next attach, while
        // maxHeight and keyboardHeight keep their values.
        observers.clear()
        popupWindow?.dismiss()
        activity = null
        popupWindow = null
        contentView = null
        parentView = null
    }

    fun addObserver(observer: KeyboardHeightObserver?) {
        observers.add(observer)
    }

    fun removeObserver(observer: KeyboardHeightObserver?) {
        observers.remove(observer)
    }

    /**
     * 当前键盘高度
     */
    fun getKeyboardHeightValue(): Int {
        return keyboardHeight
    }

    private fun updateKeyboardHeight() {
        val rect = Rect()
        //获取屏幕的可用区域尺寸
        contentView?.getWindowVisibleDisplayFrame(rect)

        val orientation = orientation
        // maxHeight only grows within one orientation and is never reset by attach or detach. It is taken as the
        // keyboard-closed bottom. Example: bottom 1920 when closed and 1100 when open gives a
        // height of 820.
        if (orientation != maxHeightOrientation) {
            maxHeightOrientation = orientation
            maxHeight = 0
        }
        if (maxHeight < rect.bottom) {
            maxHeight = rect.bottom
        }

        keyboardHeight = maxHeight - rect.bottom
        notifyObservers(keyboardHeight, orientation)
    }

    /**
     * Observers hear of every layout pass, even when the height has not changed.
     */
    private fun notifyObservers(height: Int, orientation: Int) {
        observers.forEach {
            it?.onKeyboardHeightChanged(height, orientation)
        }
    }

}
