/*
 * Handles drags of an event chip's drag handle. It starts the chip's drag effect when a drag
 * begins and stops it when the drag finishes, and it reports the selected column and pixel span
 * while moving. On release it snaps the handle to a grid cell kept within the grid's top and
 * bottom bounds. Selection and drop callbacks are looked up as providers at each use, so when one
 * is missing that step is skipped, while positioning on drop expects the grid provider to be
 * present.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragEvent;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;

/**
 * 用于处理日程拖拽的类
 */
public class EventHandleDragEventHandler<T extends EventChipDragHandle> extends
        WithDragViewDragEventHandler {

    @Override
    protected void onDragStartHook(View dragView) {
        startEditingHandle((EventChipDragHandle) dragView);
    }

    @Override
    protected void onDragEndHook(DragEndEvent event, View view) {
        onHandleDragEnd(event, (EventChipDragHandle) view);
    }

    @Override
    protected void onDragMoveHook(DragEvent event, View dragView, int snapDistance) {
        // Casts to T and calls the typed overload below, which subclasses can override.
        onDragMoveHook(event, (T) dragView, snapDistance);
    }

    @Override
    protected void onDragFinished(View dragView) {
        stopEditingHandle((EventChipDragHandle) dragView);
    }

    protected void onDragMoveHook(DragEvent event, T dragView, int snapDistance) {
        notifySelectionChanged(event, dragView, snapDistance);
    }

    /**
     * Column comes from snapping the event's x, and the top is snapDistance plus the drag circle
     * radius. With snapDistance 200 and radius 10 the top is 210 and the bottom is 210 plus the
     * chip's layout height.
     */
    private <T extends EventChipDragHandle> void notifySelectionChanged(DragEvent event, T dragView,
            int snapDistance) {
        CalendarDaysContract.OnEventSelected selectionCallback =
                findProvider(CalendarDaysContract.OnEventSelected.class);
        IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
        if (null != selectionCallback && null != gridLine) {
            int column = gridLine.snapToLine((int) event.getX());
            int topTime = snapDistance + dragView.getDragCircleRadius();
            selectionCallback.onSelected(column, topTime, dragView.getChipViewLayoutParams().height + topTime);
        }
    }

    /**
     * Clearing the handler also clears the current selection.
     */
    @Override
    public void clear() {
        CalendarDaysContract.OnEventSelected selectionCallback =
                findProvider(CalendarDaysContract.OnEventSelected.class);
        if (null != selectionCallback) {
            selectionCallback.onUnselected();
        }
    }

    protected void stopEditingHandle(EventChipDragHandle dragView) {
        if (null != dragView) {
            dragView.getEventChipView().stopDragEffect();
        }
    }

    protected void startEditingHandle(EventChipDragHandle dragView) {
        if (null != dragView) {
            dragView.getEventChipView().startDragEffect();
        }
    }

    /**
     * Order matters: the handle is positioned first, so the reported selection uses its final
     * topMargin. The drop callback then receives the handle's current parent, which may be another
     * layer.
     */
    protected void onHandleDragEnd(DragEndEvent event, EventChipDragHandle dragView) {
        positionHandleOnDrop(event, dragView);
        notifySelectionChanged(event, dragView, ((FrameLayout.LayoutParams) dragView.getLayoutParams()).topMargin);

        OnMaybeDropEventDragHandle dropCallback = findProvider(OnMaybeDropEventDragHandle.class);
        if (null != dropCallback) {
            dropCallback.onMaybeDrop((ViewGroup) dragView.getParent(), dragView);
        }
    }

    /**
     * Snaps the handle to the cell under the drop x and the original top plus the circle radius,
     * then shifts it up by the radius. With radius 10, cell top 5 and boundary top 20, the
     * adjusted top of -5 is above the boundary, so it becomes 20 - 10 = 10. A handle whose bottom
     * would pass the lower bound is moved up until it fits.
     */
    protected void positionHandleOnDrop(DragEndEvent event, EventChipDragHandle dragView) {
        IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
        Rect originRect = getOriginRect();
        Rect cellRect = gridLine.getCellRect(event.getX(), originRect.top + dragView.getDragCircleRadius());
        int cellLeft = cellRect.left;
        int cellTop = cellRect.top;

        int eventHeight = event.getDraggedView().getHeight();
        int boundaryTop = gridLine.getBoundaryTop();
        int boundaryBottom = gridLine.getColumnCount();
        int dragCircleRadius = dragView.getDragCircleRadius();
        int adjustedTop = cellTop - dragCircleRadius;
        // 限制在网格的上下边界内
        if (adjustedTop < boundaryTop) {
            adjustedTop = boundaryTop - dragCircleRadius;
        } else if (adjustedTop + eventHeight > boundaryBottom) {
            adjustedTop = boundaryBottom - eventHeight + dragCircleRadius;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragView.getLayoutParams();
        layoutParams.leftMargin = cellLeft;
        layoutParams.topMargin = adjustedTop;
        dragView.requestLayout();
    }
}
