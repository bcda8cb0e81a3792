/*
 * Turns a long press followed by movement on a RecyclerView into a drag sequence reported to a
 * DocDragCallback. onInterceptTouchEvent claims the gesture, and onTouchEvent then reports press,
 * scrolling and release. The dragging flag and lastY are shared between the two handlers.
 */
package com.bytedance.ee.bear.list

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.bytedance.ee.log.Log
import java.lang.ref.WeakReference
import kotlin.math.abs

class OnItemDragListener(callback: DocDragCallback) : RecyclerView.OnItemTouchListener {
    companion object {
        private const val TAG = "OnItemDragListener"
    }

    /**
     * True from the first MOVE handled in onTouchEvent until UP or CANCEL, which limits
     * onDocPressed to one call per drag.
     */
    private var dragging: Boolean = false
    /**
     * Held weakly, so once the callback is collected, the press and scroll calls below are
     * skipped.
     */
    private var callbackRef: WeakReference<DocDragCallback>? = WeakReference(callback)
    private var callback: DocDragCallback? = null
    private val dragTimeout = ViewConfiguration.getLongPressTimeout()
    private val touchSlop = ViewConfiguration.getTouchSlop()
    private var touchDownTime: Long = 0L
    private var touchDownX: Float = 0f
    private var lastY: Float = 0f


    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    /**
     * Returning true on a MOVE makes RecyclerView send the following events to onTouchEvent; DOWN
     * only records the starting point and time.
     */
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = e.x
                lastY = e.y
                touchDownTime = SystemClock.elapsedRealtime()
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: with a touch slop of 8, a MOVE at x=105 after a DOWN at x=100 passes
                // since 5 < 8, but only once more than the long-press timeout has elapsed since
                // DOWN, and y must also stay within the slop of lastY.
                if ((SystemClock.elapsedRealtime() - touchDownTime) > dragTimeout && abs(e.x - touchDownX) < touchSlop &&
                    abs(e.y - lastY) < touchSlop) {
                    /**
                     * 所有拖拽场景，只判定竖向手势，横坐标在touchSlop，Y允许有抖动偏差，防止快速上下滑动误判为拖拽
                    */
                    Log.d(TAG, abs(e.y - lastY).toString())
                    // Moving the reference to this MOVE makes onTouchEvent's first dy relative to
                    // where the drag began.
                    lastY = e.y
                    return true
                }
            }
            else -> {
            }
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {
        Log.d(TAG, "onTouchEvent : action = ${e.action}")
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                callbackRef?.get()?.let {
                    if (!dragging) {
                        it.onDocPressed(findViewHolder(recyclerView, e), findChildPosition(recyclerView, e), e)
                    }
                    Log.d(TAG, "onTouchEvent : action = \" + e.action \n dy = ${e.y - lastY}")
                    // Each MOVE reports the child under the finger, so the holder and position
                    // change as the finger crosses rows.
                    it.onDocScrolling(findViewHolder(recyclerView, e), findChildPosition(recyclerView, e), e)
                    dragging = true
                    lastY = e.y
                }
            }

            // The release is sent even if no MOVE was handled, with position -1 when the finger
            // lifts outside every child.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                callback = callbackRef?.get()
                callback?.onDocReleased(findChildPosition(recyclerView, e))
                dragging = false
            }
        }
    }

    private fun findViewHolder(view: RecyclerView, event: MotionEvent): RecyclerView.ViewHolder? {
        val childView = view.findChildViewUnder(event.x, event.y) ?: return null
        return view.getChildViewHolder(childView)
    }

    /**
     * Returns -1 when no child lies under the point, otherwise that child's adapter position.
     */
    private fun findChildPosition(view: RecyclerView, event: MotionEvent): Int {
        val childView = view.findChildViewUnder(event.x, event.y) ?: return -1
        return view.getChildAdapterPosition(childView)
    }

}
