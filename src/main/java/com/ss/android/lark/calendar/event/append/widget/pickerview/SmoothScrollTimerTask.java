/*
 * Eases a WheelView toward a target offset, one step each time run is called. Each step moves a
 * tenth of the offset still left, and at least 1 px. When 1 px or less remains, it cancels itself
 * and posts the item-selected message. In non-loop mode, a step that reaches or passes either end
 * is undone, and selection is posted at once. totalScrollY is shared with the wheel, and all
 * redraws go through wheel.handler.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import java.util.TimerTask;

/**
 * 自动回滚到中间的任务
 */
final class SmoothScrollTimerTask extends TimerTask {
    int mOffset;         //评估偏移量
    int realTotalOffset; //实际偏移量
    int realOffset;      //每次偏移量
    final WheelView wheel;

    SmoothScrollTimerTask(WheelView wheelView, int offset) {
        this.wheel = wheelView;
        this.mOffset = offset;
        // Integer.MAX_VALUE marks that run has not yet copied mOffset into the remaining offset.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {

        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = mOffset;
        }
        //把要滚动的范围细分成10小份，按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // Small offsets would round to a zero step and never finish. For example, 7 * 0.1
        // truncates to 0, so 1 px is used instead.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        // A leftover of 1 px or less is not applied; for example, 100 px goes 10, 9, 8 and so on
        // until 1 or less remains.
        if (Math.abs(realTotalOffset) <= 1) {
            wheel.cancelFuture();
            wheel.handler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
        } else {
            wheel.totalScrollY = wheel.totalScrollY + realOffset;
            //这里如果不是循环模式，则点击空白位置需要回滚，不然就会停在空白位置
            if (!wheel.isLoop) {
                float itemHeight = wheel.itemHeight;
                float top = (-wheel.initPosition) * itemHeight;
                float bottom = (wheel.getItemsCount() - 1 - wheel.initPosition) * itemHeight;
                if (wheel.totalScrollY <= top || wheel.totalScrollY >= bottom) {
                    // The step is reversed so the scroll stays inside the range before selection
                    // is reported.
                    wheel.totalScrollY = wheel.totalScrollY - realOffset;
                    wheel.cancelFuture();
                    wheel.handler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
                    return;
                }
            }
            wheel.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
