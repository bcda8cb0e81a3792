/*
 * Lets other code read the last recorded drag move event, possibly null.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import com.ss.android.dragger.DragMoveEvent;

/**
 * Description：提供上一状态的move拖拽事件
 */

interface ILastLayerDrag {
    DragMoveEvent getLastMoveEvent();
}
