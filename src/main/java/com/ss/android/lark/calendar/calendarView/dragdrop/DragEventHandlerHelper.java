/*
 * Chooses a fresh handler for each drag from the type of the dragged view, and holds the handlers
 * for the bottom handle, the proposed event and a long-pressed chip. Each handler gets its grid
 * line, selection, drop and save callbacks through findProvider, and it skips any step whose
 * provider is not registered. The bottom handler resizes the handle's frame while the finger moves
 * and snaps the chip's end to a cell edge on release. The chip handler places the chip on the cell
 * under it, then tells the drop and save callbacks.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

/**
 * Picks the handler of a drag by what is dragged: the top or bottom handle of the chip being
 * edited (its start or end), the edited or proposed chip as a whole (its time), or a chip picked
 * up by a long press (its time; held without moving, it becomes the chip being edited).
 */
final class DragEventHandlerHelper {

    private DragEventHandlerHelper() {
    }

    /**
     * A new handler is built on every call, so no state from one drag reaches the next.
     */
    static IDragEventHandler createHandler(DragEvent event) {
        View dragged = event.getDraggedView();
        if (dragged instanceof TopDragHandle) {
            return new TopDragEventHandler();
        }
        if (dragged instanceof EventChipDragHandle.BottomDragHandle) {
            return new BottomDragEventHandler();
        }
        // AppendEventChipDragHandle extends EventChipDragHandle, so it has to be tested first;
        // otherwise a proposal would get the plain edit handler.
        if (dragged instanceof AppendEventChipDragHandle) {
            return new AppendHandleDragEventHandler();
        }
        if (dragged instanceof EventChipDragHandle) {
            return new EventHandleDragEventHandler<EventChipDragHandle>();
        }
        // Any other view, a long-pressed chip among them, falls through to the chip handler.
        return new ChipViewDragEventHandler();
    }

    /** The bottom handle: changes the chip's end; on release the end snaps to the grid. */
    static class BottomDragEventHandler extends CircleDragEventHandler<EventChipDragHandle.BottomDragHandle> {
        @Override
        public void onDragMoveView(DragMoveEvent dragEvent, EventChipDragHandle.BottomDragHandle dragView) {
            EventChipDragHandle handle = (EventChipDragHandle) dragEvent.getTargetView();
            if (handle == null) {
                return;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handle.getLayoutParams();
            int radius = dragView.getCircleRadius();
            // The frame's height is the finger's y in the handle plus one radius, and never less
            // than three radii, because the frame already holds two radii of overhang; with radius
            // 10 and y 12 this gives 22, raised to 30, which leaves a chip 10 tall.
            int height = clampHeight((int) dragEvent.getY() + radius, 3 * radius);
            IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
            if (gridLine != null) {
                height = Math.min(height, gridLine.getColumnCount() - lp.topMargin + radius);
            }
            lp.height = height;
            handle.requestLayout();
            // The selection is reported from the chip's own place, which is the frame less its
            // overhang, not from the frame.
            onChipLayoutChanged(handle.getChipViewLayoutParams());
        }

        @Override
        public void onDragEnd(DragEndEvent dragEvent, EventChipDragHandle.BottomDragHandle dragView) {
            super.onDragEnd(dragEvent, dragView);
            EventChipDragHandle handle = (EventChipDragHandle) dragEvent.getTargetView();
            IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
            if (handle == null || gridLine == null) {
                return;
            }
            FrameLayout.LayoutParams chip = handle.getChipViewLayoutParams();
            int bottom = chip.topMargin + chip.height;
            Rect cell = gridLine.getCellRect(chip.leftMargin, bottom);
            // The end goes to the nearer edge of its cell, with the halfway point going down: for
            // a cell from 100 to 160, an end at 130 gives (30)*2 = 60 >= 60 and snaps to 160,
            // while an end at 129 gives 58 and snaps to 100.
            int snapped = (bottom - cell.top) * 2 >= cell.height() ? cell.bottom : cell.top;
            // Snapping up could leave the end at or above the start; then the cell's bottom is
            // taken instead, so a chip from 100 to 120 ends at 160, not 100.
            if (snapped <= chip.topMargin) {
                snapped = cell.bottom;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handle.getLayoutParams();
            // The frame grows or shrinks by as much as the chip's end moved, because the frame and
            // the chip share the same top and overhang.
            lp.height += snapped - bottom;
            handle.requestLayout();
            onChipLayoutChanged(handle.getChipViewLayoutParams());
        }
    }

    /** The proposed new event moved as a whole; dropped, it stays the proposal of its layer. */
    static class AppendHandleDragEventHandler extends EventHandleDragEventHandler<AppendEventChipDragHandle> {
        @Override
        protected void onHandleDragEnd(DragEndEvent event, EventChipDragHandle dragView) {
            // The handle is positioned before the drop callback runs, so the callback sees it
            // after that step.
            positionHandleOnDrop(event, dragView);
            OnMaybeDropAppendEventDragHandle dropCallback = findProvider(OnMaybeDropAppendEventDragHandle.class);
            if (dropCallback != null) {
                dropCallback.onMaybeDrop((ViewGroup) dragView.getParent(), (AppendEventChipDragHandle) dragView);
            }
        }
    }

    /** A chip picked up by a long press. */
    static class ChipViewDragEventHandler extends WithDragViewDragEventHandler<EventChipView> {

        @Override
        protected void onDropHook(DragEndEvent dragEndEvent, EventChipView chip) {
            // Held without moving: the chip is edited in place.
            IOnChipViewEnterEditMode editMode = findProvider(IOnChipViewEnterEditMode.class);
            // A chip that no longer has a parent is not put into edit mode.
            if (editMode != null && chip.getParent() != null) {
                editMode.onEnterEditMode(chip);
            }
        }

        @Override
        protected void onDragEndHook(DragEndEvent dragEndEvent, EventChipView chip) {
            IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
            if (gridLine == null) {
                return;
            }
            Rect dropRect = getDragViewRect();
            // The cell is found at the horizontal middle of the dropped rectangle and at its top,
            // so the chip goes to the column its centre is over; for a left of 100 and a width of
            // 80, the middle is 140.
            Rect cell = gridLine.getCellRect(dropRect.left + dropRect.width() / 2f, dropRect.top);
            // The new params keep the chip's current size, so only its place changes.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(chip.getWidth(), chip.getHeight());
            lp.leftMargin = cell.left;
            // The top is the cell's top unless that is past the grid's getColumnCount less the
            // chip's height, in which case the smaller value is taken.
            lp.topMargin = Math.min(cell.top, gridLine.getColumnCount() - chip.getHeight());
            // The params are set before either callback runs, so the drop and save callbacks both
            // see the chip in its new place, and the save callback gets this same params object.
            chip.setLayoutParams(lp);
            OnMaybeDropChipView drop = findProvider(OnMaybeDropChipView.class);
            if (drop != null) {
                drop.onMaybeDrop((ViewGroup) chip.getParent(), chip);
            }
            IOnSaveEventInstance save = findProvider(IOnSaveEventInstance.class);
            if (save != null) {
                save.saveLayoutParams(chip, lp);
            }
        }
    }
}
