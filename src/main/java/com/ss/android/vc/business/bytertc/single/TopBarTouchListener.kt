/*
 * Turns a short, nearly still touch into a click. ACTION_DOWN records the time and the raw screen
 * position, and ACTION_UP calls performClick only when the gesture was brief and short.
 */
package com.ss.android.vc.business.bytertc.single

import android.view.MotionEvent
import android.view.View

class TopBarTouchListener : View.OnTouchListener {
    var beginX = 0f
    var beginY = 0f
    var startClickTime = 0L
    /**
     * Milliseconds.
     */
    val MAX_CLICK_DURATION = 200
    /**
     * Pixels, compared with the straight-line distance between down and up.
     */
    val MAX_DISTANCE = 10
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                startClickTime = System.currentTimeMillis()
                beginX = event.rawX
                beginY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val clickDuration =
                    System.currentTimeMillis() - startClickTime
                val distance = Math.sqrt(
                    ((event.rawX - beginX) * (event.rawX - beginX)
                            + (event.rawY - beginY) * (event.rawY - beginY)).toDouble()
                )
                // Example: a release after 150 ms and 6 px counts as a click; one after 250 ms or
                // 12 px does not.
                if (clickDuration < MAX_CLICK_DURATION && distance < MAX_DISTANCE) {
                    //click event has occurred
                    v.performClick()
                }
            }
        }
        // Every event is consumed, so the view receives clicks only through performClick here.
        return true
    }
}
