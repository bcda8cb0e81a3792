package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;

/**
 * Description：用于提供EventChip拖拽所需要的数据
 */

interface IEventChipGridLine {
    /**
     * 判断格子的矩形边界
     *
     * @param x 坐标x
     * @param y 坐标y
     * @return 格子的矩形边界
     */
    Rect getCellRect(float x, float y);

    /**
     * x坐标吸附到列
     *
     * @param x 坐标x
     */
    int snapToLine(int x);

    /**
     * EventChip最上边界可以到达的位置
     *
     * @return 上边界值
     */
    int getBoundaryTop();

    /**
     * Size of the grid that getCellRect and snapToLine work against.
     */
    int getRowCount();

    int getColumnCount();
}
