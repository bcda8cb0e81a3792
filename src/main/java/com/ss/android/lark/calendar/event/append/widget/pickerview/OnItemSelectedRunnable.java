/*
 * Calls the wheel's item-selected listener with the wheel's current item, wrapped as a Runnable so
 * the call can be posted or run later.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

/**
 * 回调选中位置
 */
final class OnItemSelectedRunnable implements Runnable {

    final WheelView wheel;

    OnItemSelectedRunnable(WheelView wheelView) {
        wheel = wheelView;
    }

    @Override
    public final void run() {
        wheel.onItemSelectedListener.onItemSelected(wheel.getCurrentItem());
    }
}
