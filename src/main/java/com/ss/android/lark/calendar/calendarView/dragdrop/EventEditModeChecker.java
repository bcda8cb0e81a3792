/*
 * Tracks the bounding box of one touch sequence, starting at a single point and growing with every
 * later point, so the gesture counts as a tap only while that box stays narrower and shorter than
 * the touch slop.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;

import com.ss.android.lark.calendar.utils.ViewUtil;

/**
 * 用于检测日程编辑模式的类
 */
class EventEditModeChecker {
    private Rect bounds = new Rect();

    public EventEditModeChecker() {

    }

    public void setPoint(float x, float y) {
        bounds.setEmpty();
        bounds.set((int) x, (int) y, (int) x, (int) y);
    }

    public void expandBoundsForMove(float x, float y) {
        expandBounds(x, y);
    }

    public void expandBoundsForDrop(float x, float y) {
        expandBounds(x, y);
    }

    /**
     * With a slop of 8, points spanning (10,10) to (16,12) give width 6 and height 2, so this
     * returns true.
     */
    public boolean isTapGesture() {
        int touchSlop = ViewUtil.getTouchSlop();
        return bounds.width() < touchSlop && bounds.height() < touchSlop;
    }

    /**
     * 动态更新出来一个矩形，判断事件是否为 click
     */
    private void expandBounds(float x, float y) {
        bounds.top = Math.min(bounds.top, (int) y);
        bounds.bottom = Math.max(bounds.bottom, (int) y);
        bounds.left = Math.min(bounds.left, (int) x);
        bounds.right = Math.max(bounds.right, (int) x);
    }
}
