/*
 * Touch listener that consumes every touch event on the bar by always returning true.
 */
package com.ss.android.vc.business.bytertc.single

import android.view.MotionEvent
import android.view.View

object BottomBarTouchListener : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //捕获子view的点击事件,防止穿透
        return true
    }
}
