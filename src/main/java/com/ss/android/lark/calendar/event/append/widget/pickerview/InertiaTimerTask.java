/*
 * Animates a fling on a WheelView, one step of motion each time run is called. The first run caps
 * the speed at ±2000. Each run then moves the wheel's totalScrollY and brings the speed 20 closer
 * to zero. Once the speed is within 20 of zero, it cancels itself and posts the smooth-scroll
 * message so the wheel snaps to an item. In non-loop mode a run that reaches either end pins the
 * scroll there and gives a small reverse speed. All redraws go through wheel.handler rather than
 * the view directly.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import java.util.TimerTask;

/**
 * 惯性滚动任务
 */
final class InertiaTimerTask extends TimerTask {
    float initialVelocity;// 初始速度
    float currentVelocity;// 实时速度
    final WheelView wheel;

    InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.wheel = wheelView;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks that run has not yet set the starting speed.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheel.cancelFuture();
            wheel.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Each run is treated as 10 ms of motion: 2000 px/s moves 20 px, and a positive speed
        // lowers totalScrollY.
        int delta = (int) ((currentVelocity * 10F) / 1000F);
        wheel.totalScrollY = wheel.totalScrollY - delta;
        if (!wheel.isLoop) {
            float itemHeight = wheel.itemHeight;
            float top = (-wheel.initPosition) * itemHeight;
            float bottom = (wheel.getItemsCount() - 1 - wheel.initPosition) * itemHeight;
            // Within a quarter item of an end, that end's limit becomes the position before this
            // step, so the check below pins the scroll back there.
            if (wheel.totalScrollY - itemHeight * 0.25D < top) {
                top = wheel.totalScrollY + delta;
            } else if (wheel.totalScrollY + itemHeight * 0.25D > bottom) {
                bottom = wheel.totalScrollY + delta;
            }
            if (wheel.totalScrollY <= top) {
                // A bounce speed of 40 drops to 20 after this run's decay, so the next run stops
                // the fling and snaps.
                currentVelocity = 40F;
                wheel.totalScrollY = (int) (top);
            } else if (wheel.totalScrollY >= bottom) {
                wheel.totalScrollY = (int) (bottom);
                currentVelocity = -40F;
            }
        }
        // Slows toward zero by 20 per run, so a capped fling of 2000 lasts about 99 runs.
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        wheel.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
