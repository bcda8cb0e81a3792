/*
 * Moves wheel updates onto the thread whose looper this Handler was created on, since the
 * no-argument constructor binds it to the constructing thread. The timer tasks send these message
 * codes so that redraws, snapping and selection callbacks happen there instead of on the timer
 * thread.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final static int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    final static int WHAT_SMOOTH_SCROLL = 2000;
    final static int WHAT_ITEM_SELECTED = 3000;
    final WheelView wheel;

    MessageHandler(WheelView wheelview) {
        wheel = wheelview;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // view滚动
            case WHAT_INVALIDATE_LOOP_VIEW:
                wheel.invalidate();
                break;
            // 惯性滚动
            case WHAT_SMOOTH_SCROLL:
                wheel.smoothScroll(WheelView.ACTION.FLING);
                break;
            // 选择回调
            case WHAT_ITEM_SELECTED:
                wheel.onItemSelected();
                break;
        }
    }
}
