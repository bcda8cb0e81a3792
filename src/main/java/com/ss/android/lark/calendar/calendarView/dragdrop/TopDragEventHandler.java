/*
 * Resizes an event chip from its top edge while its top handle is dragged. A move makes the chip
 * handle's top margin follow the finger's y and adjusts the height so the bottom edge stays put.
 * Drag end shifts the top onto the top of the grid cell found through the IEventChipGridLine
 * provider, and dragging out pins the top to the grid boundary. Move and end report the new chip
 * layout through onChipLayoutChanged.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.dragger.DragOutEvent;

public class TopDragEventHandler extends CircleDragEventHandler<TopDragHandle> {

    @Override
    public void onDragMoveView(DragMoveEvent dragEvent, TopDragHandle dragView) {
        EventChipDragHandle chipDragHandle = (EventChipDragHandle) dragEvent.getTargetView();
        if (chipDragHandle == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chipDragHandle.getLayoutParams();

        //计算增量变化的时候，手柄的高度
        int dy = (int) dragEvent.getY();
        // Height from the finger to the fixed bottom; e.g. top 100 and height 200 put the bottom
        // at 300, so y 280 gives 20.
        final int height = layoutParams.topMargin + layoutParams.height - dy;
        int minValidHeight = dragView.getCircleRadius();
        //根据手柄位置更新上边距与高度
        final int validHeight = clampHeight(height, minValidHeight);
        // If clampHeight raises 20 to a minimum of 24, dTopMargin is -4 and the top margin becomes
        // 276, keeping the bottom at 300.
        final int dTopMargin = height - validHeight;
        layoutParams.topMargin = dy + dTopMargin;
        layoutParams.height = validHeight;

        chipDragHandle.requestLayout();
        onChipLayoutChanged(chipDragHandle.getChipViewLayoutParams());
    }

    @Override
    public void onDragEnd(DragEndEvent dragEvent, TopDragHandle dragView) {
        super.onDragEnd(dragEvent, dragView);

        EventChipDragHandle dragHandle = (EventChipDragHandle) dragEvent.getTargetView();
        if (dragHandle == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = dragHandle.getChipViewLayoutParams();
        int x = layoutParams.leftMargin;
        int y = layoutParams.topMargin;
        IEventChipGridLine dragLine = findProvider(IEventChipGridLine.class);
        Rect cellRect = dragLine.getCellRect(x, y);
        // E.g. cell top 120 and chip top 130 give -10: the handle moves up 10 and grows 10, so its
        // bottom is unchanged.
        int moveTop = cellRect.top - y;

        //将手柄的位置放在格子里面上边界
        FrameLayout.LayoutParams handleLayoutParams = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
        handleLayoutParams.topMargin += moveTop;
        handleLayoutParams.height -= moveTop;
        dragHandle.requestLayout();
        onChipLayoutChanged(dragHandle.getChipViewLayoutParams());
    }

    @Override
    public void onDragOut(DragOutEvent dragEvent, TopDragHandle dragView) {
        EventChipDragHandle dragHandle = (EventChipDragHandle) dragEvent.getTargetView();
        IEventChipGridLine dragLine = findProvider(IEventChipGridLine.class);
        if (dragHandle == null || dragLine == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
        int originalTop = layoutParams.topMargin;
        //设置为最上边的边界
        int boundaryTop = dragLine.getBoundaryTop();
        layoutParams.topMargin = boundaryTop - dragHandle.getDragCircleRadius();
        //改变高度，保持手柄头部的位置不变
        layoutParams.height += originalTop - layoutParams.topMargin;
        dragHandle.requestLayout();
    }
}
