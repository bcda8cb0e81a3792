/*
 * Floats a bitmap snapshot of the dragged view inside a parent container while the finger moves,
 * clamped to the parent's bounds. The untyped callbacks cast the view to T and route to startDrag,
 * moveDrag, updateDragPosition, finishDrag and handleDropWithView, which call empty hooks for
 * subclasses. startDrag must come first: it sets parentView and creates the snapshot. The latest
 * move is kept for an ILastLayerDrag provider, and an EventEditModeChecker picks the end hook.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.dragger.DragStartEvent;
import com.ss.android.dragger.DragView;
import com.ss.android.dragger.DragViewHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.utils.VibrateUtil;
import com.ss.android.util.CoordinatorUtil;

/**
 * Description：带拖拽视图的基类
 */

public class WithDragViewDragEventHandler<T extends View> extends AbsDragEventHandler {
    /**
     * Seeded at the start point and widened by moveDrag and the end point; its isTapGesture picks
     * finishDrag's hook.
     */
    private EventEditModeChecker editModeChecker = new EventEditModeChecker();


    protected ViewGroup parentView;



    /**
     * Null outside a drag, which makes handleDropWithView and updateDragPosition return and
     * moveDrag skip positioning.
     */
    private DragView dragView;

    /**
     * 最近一次move事件体
     */
    private DragMoveEvent lastMoveEvent;

    @Override
    public void onDragEnd(DragEndEvent dragEndEvent, Object dragView) {
        finishDrag(dragEndEvent, (T) dragView);
    }

    @Override
    public void onDragMoveView(DragMoveEvent dragMoveEvent, Object dragView) {
        moveDrag(dragMoveEvent, (T) dragView);
    }

    @Override
    public void onDragStart(DragStartEvent dragMoveEvent, Object dragView) {
        startDrag(dragMoveEvent, (T) dragView);
    }

    @Override
    public void onDragDrop(DragEndEvent dragEndEvent, Object dragView) {
        handleDropWithView(dragEndEvent, (T) dragView);
    }

    @Override
    public void onDragHover(DragMoveEvent dragMoveEvent, Object dragView) {
        updateDragPosition(dragMoveEvent, (T) dragView);
    }

    /**
     * 注册提供最近一次move事件的provider
     */
    public WithDragViewDragEventHandler() {
        // Answers null from startDrag until a move is recorded.
        registerProvider(ILastLayerDrag.class, new ILastLayerDrag() {
            @Override
            public DragMoveEvent getLastMoveEvent() {
                return WithDragViewDragEventHandler.this.lastMoveEvent;
            }
        });

    }

    /**
     * Takes parent and DragView from the event and places the view at the raw x and converted y,
     * unclamped.
     */
    @Override
    public void onDragMove(DragMoveEvent dragMoveEvent) {
        parentView = (ViewGroup) dragMoveEvent.getTargetView();
        this.dragView = dragMoveEvent.getDragView();
        parentView.addView(this.dragView);
        Point point = convertToWindowPoint((int) dragMoveEvent.getRawX(), (int) dragMoveEvent.getRawY());
        this.dragView.move((int) dragMoveEvent.getRawX(), point.y);
        updateLastMoveEvent(dragMoveEvent, (int) dragMoveEvent.getRawX());
    }

    /**
     * parentView must be set before createDragView uses it; clearing lastMoveEvent makes an early
     * drop fall back to the end event's y and hovering do nothing.
     */
    public void startDrag(DragStartEvent dragEvent, T dragView) {
        super.onDragStart(dragEvent, dragView);
        parentView = (ViewGroup) dragEvent.getTargetView();
        lastMoveEvent = null;
        editModeChecker.setPoint(dragEvent.getRawX(), dragEvent.getRawY());
        VibrateUtil.vibrate(dragView.getContext(), 80L);

        createDragView(dragEvent);
        onDragStartHook(dragView);
    }

    /**
     * The end point joins the checker before the tap test; either way onDragFinished runs before
     * the snapshot is removed.
     */
    public void finishDrag(DragEndEvent dragEndEvent, T dragView) {
        super.onDragEnd(dragEndEvent, dragView);

        editModeChecker.expandBoundsForDrop(dragEndEvent.getRawX(), dragEndEvent.getRawY());

        if (!editModeChecker.isTapGesture()) {
            onDragEndHook(dragEndEvent, dragView);
        } else {
            onDropHook(dragEndEvent, dragView);
        }

        onDragFinished(dragView);
        removeDragView();
    }

    /**
     * Skips the tap test: the end hook gets a rebuilt event with window-converted x, clamped y and
     * the snapshot view. Does nothing once finishDrag has removed the snapshot.
     */
    public void handleDropWithView(DragEndEvent dragEndEvent, T dragView) {
        if (this.dragView != null) {
            Point point = convertToWindowPoint((int) dragEndEvent.getRawX(), (int) dragEndEvent.getRawY());
            // y comes from the last recorded move, clamped; the end event is used only when no move was recorded.
            int lastY = lastMoveEvent != null ? (int) lastMoveEvent.getY() : (int) dragEndEvent.getY();
            point.y = clampY(dragView.getHeight(), lastY);
            DragEndEvent dragEndEvent1 = new DragEndEvent(point.x, point.y, dragEndEvent.getRawX(), dragEndEvent.getRawY(), dragEndEvent.getOffsetX(), dragEndEvent.getOffsetY(), dragEndEvent.getSourceView(), this.dragView, dragEndEvent.getDragData());
            onDragEndHook(dragEndEvent1, dragView);
            onDragFinished(dragView);
            removeDragView();
        }
    }

    /**
     * Bounds widen even without a snapshot; otherwise it is moved, the hook gets its top within
     * the parent, and the grid-snapped x is broadcast.
     */
    public void moveDrag(DragMoveEvent moveEvent, T view) {
        editModeChecker.expandBoundsForMove(moveEvent.getRawX(), moveEvent.getRawY());
        if (dragView != null) {
            updateDragViewPosition(moveEvent, view);
            onDragMoveHook(moveEvent, view, getDragViewRect().top);
            notifyEventDragMove(moveEvent);
        }
    }

    /**
     * 通知EventHandleDragMove
     *
     * @param moveEvent 拖拽事件
     */
    protected void notifyEventDragMove(DragEvent moveEvent) {
        // Both providers must be registered or the notice is dropped.
        CalendarDaysContract.OnEventDrag drag = findProvider(CalendarDaysContract.OnEventDrag.class);
        IEventChipGridLine gridLine = findProvider(IEventChipGridLine.class);
        if (drag == null || gridLine == null) {
            return;
        }
        drag.onEventHandleDragMove(gridLine.snapToLine((int) moveEvent.getX()), (int) moveEvent.getRawX(), (int) moveEvent.getRawY());
    }

    /**
     * Needs a recorded move; x follows the hover point, y stays at the last move's, so the view
     * slides only sideways.
     */
    public void updateDragPosition(DragMoveEvent moveEvent, T dragView) {
        if (this.dragView == null || lastMoveEvent == null) {
            return;
        }
        Point point = convertToWindowPoint((int) moveEvent.getRawX(), (int) moveEvent.getRawY());//将相对位置转换为实际位置
        point.x = clampX(dragView.getWidth(), point.x);
        point.y = clampY(dragView.getHeight(), (int) lastMoveEvent.getY());
        this.dragView.move(point.x, point.y);
        onDragMoveHook(moveEvent, dragView, getDragViewRect().top);
    }

    Rect getDragViewRect() {
        return CoordinatorUtil.getRelativeRect(this.dragView, parentView);
    }

    /**
     * 创建拖拽视图
     */
    private void createDragView(DragStartEvent dragEvent) {

        Bitmap bitmap = DragViewHelper.createBitmap(dragEvent.getSourceView(), 0);
        Point point = convertToWindowPoint((int) dragEvent.getX(), (int) dragEvent.getY());
        dragView = new DragView(parentView, bitmap, dragEvent.getOffsetX(), dragEvent.getOffsetY());
        this.dragView.show((float) point.x, (float) point.y);
    }

    /**
     * Needs parentView set and its context to be an Activity, or the cast throws.
     */
    private Point convertToWindowPoint(int x, int y) {
        Point point = new Point(x, y);
        Activity activity = (Activity) parentView.getContext();
        CoordinatorUtil.convertPoint(parentView
                , activity.getWindow().getDecorView(), point);

        return point;
    }

    private void removeDragView() {
        if (dragView != null) {
            parentView.removeView(dragView);
            dragView.release();
            dragView = null;
        }
    }

    /**
     * Clamps by the T view's size, not the snapshot's; the recorded move gets the clamped x in
     * place of raw x and keeps the unclamped y.
     */
    private void updateDragViewPosition(DragMoveEvent moveEvent, View dragView) {
        int height = dragView.getHeight();
        int width = dragView.getWidth();
        int x = (int) moveEvent.getX();
        int y = clampY(height, (int) moveEvent.getY());
        x = clampX(width, x);
        this.dragView.move(x, y);
        updateLastMoveEvent(moveEvent, x);
    }

    private void updateLastMoveEvent(DragMoveEvent moveEvent, int x) {
        this.lastMoveEvent = new DragMoveEvent(moveEvent.getX(), moveEvent.getY(), x, moveEvent.getRawY()
                , moveEvent.getOffsetX(), moveEvent.getOffsetY(), moveEvent.getSourceView(), this.dragView, moveEvent.getDragData());
    }

    /**
     * x is the finger and the view's left is x minus offsetX. E.g. parent 0 to 400, width 100,
     * offsetX 30: x 20 gives left -10, so x becomes 30; x 350 gives right 420, so x becomes 330.
     */
    private int clampX(int width, int x) {
        int pWidth = parentView.getWidth();
        int pLeft = parentView.getLeft();
        int pRight = parentView.getRight();
        int offsetX = this.dragView.getOffsetX();

        if (x - offsetX <= 0) {
            x = pLeft + offsetX;
        } else if (x + width - offsetX >= pWidth) {
            x = pRight - (width - offsetX);
        }
        return x;
    }

    /**
     * Same vertically: parent height 600 at top 0, height 80, offsetY 20: y 10 becomes 20; y 570
     * reaches 630, so it becomes 540.
     */
    private int clampY(int height, int y) {
        int pHeight = parentView.getHeight();
        int pTop = parentView.getTop();
        int offsetY = this.dragView.getOffsetY();
        if (y - offsetY <= 0) {
            y = pTop + offsetY;
        } else if (y + height - offsetY >= pHeight) {
            y = pHeight - (height - offsetY);
        }
        return y;
    }

    protected void onDragStartHook(T dragView) {
    }

    /**
     * Runs after either end hook, before the snapshot is removed.
     */
    protected void onDragFinished(T dragView) {
    }

    protected void onDragEndHook(DragEndEvent dragEndEvent, T dragView) {
    }

    /**
     * Called only by finishDrag for a tap.
     */
    protected  void onDropHook(DragEndEvent dragEndEvent, T dragView) {
    }

    /**
     * top is the snapshot's top edge relative to parentView.
     */
    protected void onDragMoveHook(DragEvent dragMoveEvent, T dragView, int top) {
    }
}
