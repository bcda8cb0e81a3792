/*
 * Coordinates drag-and-drop of calendar event chips on one drag layer. It registers that layer and
 * five drag listeners with the Dragger, and routes start, in, move, out and end events to a lazily
 * created drag event handler, which is released when a drag ends. The handler reaches back into
 * this class only through registered providers for grid geometry, selection, drag, save and drop
 * callbacks. A tap on the grid creates an append handle sized to the default event duration, and
 * entering edit mode on a chip lays an editing handle over it; one of each is tracked at a time.
 * Tapping either handle opens the append screen with its start and end times, and restoring an
 * edited chip saves its new time range.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragEvent;
import com.ss.android.dragger.DragInEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.dragger.DragOutEvent;
import com.ss.android.dragger.DragStartEvent;
import com.ss.android.dragger.DragView;
import com.ss.android.dragger.Dragger;
import com.ss.android.dragger.OnDragEventListener;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsGridLine;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsViewLayer;
import com.ss.android.lark.calendar.calendarView.widget.EventChipView;
import com.ss.android.lark.calendar.calendarView.widget.OnClickWithCoordinateListener;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;

class EventChipsDragDelegate {
    private final String tag = EventChipsDragDelegate.class.getSimpleName();
    private EventChipsDragLayer layer;
    private Context context;
    private EventChipsGridLine gridLine;
    private Dragger dragger;
    private AppendEventChipDragHandle appendHandle;
    private CalendarDaysContract.OnEventSelected onEventSelected;
    private CalendarDaysContract.OnEventDrag onEventDrag;
    private CalendarDaysContract.OnSaveEventInstance onSaveEventInstance;
    private EventChipDragHandle editingHandle;
    private EventChipsViewLayer chipsViewLayer;
    private CalendarDaysContract.ViewDependency viewDependency;
    private CalendarDate date;
    private IDragEventHandler dragEventHandler;

    EventChipsDragDelegate(Context context, EventChipsDragLayer layer) {
        this.layer = layer;
        this.context = context;
    }

    /**
     * Registers this layer and the drag listeners with the dragger, so the layer must already be
     * set when this is called.
     */
    void setDragger(Dragger dragger) {
        this.dragger = dragger;
        registerDragListeners();
    }

    void setGridLine(EventChipsGridLine gridLine) {
        this.gridLine = gridLine;
    }

    void setOnEventSelected(CalendarDaysContract.OnEventSelected onEventSelected) {
        this.onEventSelected = onEventSelected;
    }

    void setOnEventDrag(CalendarDaysContract.OnEventDrag onEventDrag) {
        this.onEventDrag = onEventDrag;
    }

    void setOnSaveEventInstance(CalendarDaysContract.OnSaveEventInstance onSaveEventInstance) {
        this.onSaveEventInstance = onSaveEventInstance;
    }

    void setChipsViewLayer(EventChipsViewLayer chipsViewLayer) {
        this.chipsViewLayer = chipsViewLayer;
    }

    void setViewDependency(CalendarDaysContract.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    void setDate(CalendarDate date) {
        this.date = date;
    }

    void notifyEventSelectionCleared() {
        if (null != onEventSelected) {
            onEventSelected.onUnselected();
        }
    }

    /**
     * Hands a drag in progress over to another layer. The last move event recorded by the current
     * handler is re-hosted on the given layer, its drag view is removed from this layer, and the
     * target layer's delegate builds its own handler from that event and replays the move. The
     * local handler is then cleared and released, so the next event here starts a fresh one.
     * Returns early when nothing is dragging, no handler exists, or no move has been recorded.
     */
    void dropLastLayerDrag(EventChipsDragLayer pLayer) {
        if (!dragger.isDragging() || null == dragEventHandler) {
            return;
        }
        ILastLayerDrag checker = (ILastLayerDrag) dragEventHandler.findProvider(ILastLayerDrag.class);
        DragMoveEvent pEvent = checker.getLastMoveEvent();
        if (null == pEvent) {
            return;
        }
        pEvent.setHostView(pLayer);
        DragView dragView = pEvent.getDragView();
        if (null != dragView) {
            layer.removeView(dragView);
        }

        dragEventHandler.clear();
        ((EventChipsDragLayer) pLayer).getDragDelegate().obtainDragEventHandler(pEvent).onDragMove(pEvent);
        releaseDragEventHandler();
    }

    void clearEditingHandle() {
        editingHandle = null;
    }

    /**
     * Ends the current interaction by dismissing the append handle and, if a chip is being edited,
     * putting it back into the chip layer and saving its new times.
     */
    void endDragSession() {
        removeDragHandle(appendHandle);
        appendHandle = null;
        if (null != editingHandle) {
            restoreEditingChip();
        }
    }

    /**
     * Requires a non-null editingHandle. The chip is detached from the handle and re-added to the
     * chip layer with the handle's layout params, so it keeps the position left by the drag. It
     * becomes a long-press drag target again, having been removed from the targets on entering
     * edit mode, and its time range is saved before the handle itself is removed.
     */
    private void restoreEditingChip() {
        final EventChipView chipView = editingHandle.getEventChipView();
        final FrameLayout.LayoutParams chipParams = editingHandle.getChipViewLayoutParams();
        chipView.setShowDragBorder(false);
        editingHandle.removeView(chipView);
        chipsViewLayer.addView(chipView, chipParams);
        chipView.setEnabled(true);
        dragger.addDragTarget(chipView,
                DragTargetOptionBuilder.build(DragTargetOptionBuilder.Style.LONG_PRESS_NO_DRAG_EXIT_HINT));
        notifySaveInstance(chipView, chipParams);
        removeDragHandle(editingHandle);
        editingHandle = null;
    }

    OnClickWithCoordinateListener getClickListener() {
        return clickListener;
    }

    private OnClickWithCoordinateListener clickListener = new OnClickWithCoordinateListener() {
        @Override
        protected void onTapAt(View view, float x, float y) {
            // The tapped hour cell is resized to the default event duration: a 120 px hour cell
            // with a 30-minute default gives 120 * 30 / 60 = 60 px. A zero duration gives an empty
            // rect, and the tap is then ignored.
            Rect bounds = gridLine.getHourRect(x, y);
            float defaultEventDuration = CalendarSettingsManager.getInstance().getCalendarSetting().getDefaultEventDuration();
            bounds.set(bounds.left, bounds.top, bounds.right,
                    bounds.top + (Math.round(bounds.height() * (defaultEventDuration / 60F))));
            if (bounds.isEmpty()) {
                return;
            }

            // The callback nulls appendHandle once a tap on the handle has opened the append
            // screen.
            appendHandle = createAppendDragHandle(null, bounds.left, bounds.top, bounds.width(),
                    bounds.height());
            bindAppendClickListener(appendHandle, new OnClearDragHandleCallback() {
                @Override
                public void onCleared() {
                    appendHandle = null;
                }
            });
            // Selection is reported in grid pixels: the day column under x, then the handle's top
            // and bottom.
            int column = gridLine.getColumnIndex(x);
            if (null != onEventSelected) {
                onEventSelected.onSelected(column,
                        bounds.top, bounds.bottom);
            }
        }

        @Override
        protected boolean onPressAt(View view, float x, float y) {
            if (null == appendHandle && editingHandle == null) {
                return false;
            }

            if (editingHandle != null) {
                restoreEditingChip();
            }

            if (appendHandle != null) {
                removeDragHandle(appendHandle);
                appendHandle = null;
            }
            return true;
        }
    };

    /**
     * Tapping the handle logs, converts its layout params into start and end seconds, and opens
     * the append route with them through viewDependency. It then removes the handle and runs
     * clearCallback so the owning field is nulled. Without a viewDependency the tap does nothing.
     */
    private void bindAppendClickListener(final EventChipDragHandle dragChip,
            final OnClearDragHandleCallback clearCallback) {
        dragChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag, LogMessageUtil.buildMessage("oneOrThreeAdd"));
                if (viewDependency != null) {
                    FrameLayout.LayoutParams lp = dragChip.getChipViewLayoutParams();
                    long[] timeRange = computeEventTimeRange(lp);
                    Intent intent = EasyRouter.build("/calendar/append")
                            .withParam("event_start_time", timeRange[0])
                            .withParam("event_end_time", timeRange[1])
                            .getIntent(view.getContext());
                    viewDependency.startIntent(intent);
                    removeDragHandle(dragChip);
                    if (clearCallback != null) {
                        clearCallback.onCleared();
                    }
                }
            }
        });
    }

    private void notifyChipViewParams(View view, FrameLayout.LayoutParams lp) {
        notifySaveInstance((EventChipView) view, lp);
    }

    /**
     * Converts the chip's layout params into a time range and saves it for the chip's instance.
     * When the event spans under 30 minutes, the end becomes start plus that span, so a 15-minute
     * event starting at 9:00 saves 9:00 to 9:15 whatever height the chip has. Does nothing without
     * a save callback.
     */
    private void notifySaveInstance(EventChipView chipView, FrameLayout.LayoutParams lp) {
        if (null != onSaveEventInstance) {
            EventChipViewData data = chipView.getViewData();
            long[] timeRange = computeEventTimeRange(lp);

            long durationMinutes = data.getSpanMinutes();
            if (durationMinutes < 30) {
                timeRange[1] = timeRange[0] + durationMinutes * 60;
            }
            onSaveEventInstance.saveEventInstance(data.getInstance(), timeRange[0], timeRange[1]);
        }
    }

    /**
     * Maps pixels to epoch seconds. The column under leftMargin is added as days to the current
     * date's Julian day: column 2 from day J gives day J+2. The range is that day's start plus the
     * offsets of topMargin and of topMargin + height. Requires date and gridLine to be set.
     */
    private long[] computeEventTimeRange(FrameLayout.LayoutParams lp) {
        // 当前日期的 daystart 时间戳
        int deltaDays = gridLine.getColumnIndex(lp.leftMargin);
        int dayIndex = (date.getJulianDay() + deltaDays);
        long dayBaseTimeStamp = new CalendarDate().setJulianDay(dayIndex).moveToDayStart()
                .getTimeInSeconds();
        long startTimeStamp = dayBaseTimeStamp + gridLine.getTimeOffsetSeconds(lp.topMargin);
        long endTimeStamp = dayBaseTimeStamp + gridLine.getTimeOffsetSeconds(lp.topMargin + lp.height);
        return new long[]{startTimeStamp, endTimeStamp};
    }

    /**
     * Grid geometry exposed to the drag handlers; snapToLine answers with the column index for an
     * x coordinate.
     */
    private IEventChipGridLine gridLineProvider = new IEventChipGridLine() {
        @Override
        public Rect getCellRect(float x, float y) {
            return gridLine.getCellRect(x, y);
        }

        @Override
        public int getBoundaryTop() {
            return gridLine.getBoundaryTop();
        }

        @Override
        public int getColumnCount() {
            return gridLine.getBoundaryBottom();
        }

        @Override
        public int getRowCount() {
            return gridLine.getRowCount();
        }

        @Override
        public int snapToLine(int x) {
            return gridLine.getColumnIndex(x);
        }
    };

    /**
     * Forwards drag callbacks from the handler to the listener set through setOnEventDrag; with
     * none set, they are dropped.
     */
    private CalendarDaysContract.OnEventDrag eventDragCallback = new CalendarDaysContract.OnEventDrag() {
        @Override
        public void onEventDragStart() {
            if (null != onEventDrag) {
                onEventDrag.onEventDragStart();
            }
        }

        @Override
        public void onEventDragEnd() {
            if (null != onEventDrag) {
                onEventDrag.onEventDragEnd();
            }
        }

        @Override
        public void onEventHandleDragMove(int col, int startTime, int endTime) {
            if (null != onEventDrag) {
                onEventDrag.onEventHandleDragMove(col, startTime, endTime);
            }
        }
    };

    /**
     * Forwards selection callbacks from the handler to the listener set through
     * setOnEventSelected; with none set, they are dropped.
     */
    private CalendarDaysContract.OnEventSelected eventSelectedCallback = new CalendarDaysContract.OnEventSelected() {
        @Override
        public void onSelected(int col, int topTime, int bottomTime) {
            if (null != onEventSelected) {
                onEventSelected.onSelected(col, topTime, bottomTime);
            }
        }

        @Override
        public void onUnselected() {
            if (null != onEventSelected) {
                onEventSelected.onUnselected();
            }
        }
    };

    /**
     * Runs when an editing handle is dropped. If it sits under another layer, it is removed there,
     * that layer is told, and it is added to this layer as the editing handle with the append
     * click behaviour. A handle already in this layer is left alone. A non-null target must be an
     * EventChipsDragLayer because of the cast.
     */
    private OnMaybeDropEventDragHandle handleDropCallback = new OnMaybeDropEventDragHandle() {
        @Override
        public void onMaybeDrop(ViewGroup dropTarget, EventChipDragHandle handle) {
            if (dropTarget == layer) {
                return;
            }

            if (dropTarget != null) {
                dropTarget.removeView(handle);
                ((EventChipsDragLayer) dropTarget).onDragHandleRemoved();
            }

            layer.addView(handle);
            editingHandle = handle;
            bindAppendClickListener(editingHandle, new OnClearDragHandleCallback() {
                @Override
                public void onCleared() {
                    editingHandle = null;
                }
            });
        }
    };

    /**
     * Same steps as for an editing handle, but for the append handle and its field.
     */
    private OnMaybeDropAppendEventDragHandle appendDropCallback = new OnMaybeDropAppendEventDragHandle() {
        @Override
        public void onMaybeDrop(ViewGroup dropTarget, AppendEventChipDragHandle handle) {
            if (dropTarget == layer) {
                return;
            }

            if (dropTarget != null) {
                dropTarget.removeView(handle);
                ((EventChipsDragLayer) dropTarget).onDragHandleRemoved();
            }

            layer.addView(handle);
            appendHandle = handle;
            bindAppendClickListener(appendHandle, new OnClearDragHandleCallback() {
                @Override
                public void onCleared() {
                    appendHandle = null;
                }
            });
        }
    };

    /**
     * A dropped chip outside the chip layer is moved back into it, added without layout params.
     */
    private OnMaybeDropChipView chipViewDropCallback = new OnMaybeDropChipView() {
        @Override
        public void onMaybeDrop(ViewGroup dropTarget, EventChipView chipView) {
            if (dropTarget != chipsViewLayer) {
                if (null != dropTarget) {
                    dropTarget.removeView(chipView);
                }
                chipsViewLayer.addView(chipView);
            }
        }
    };

    /**
     * On entering edit mode, the chip stops being a drag target and a handle with its size and
     * position is laid over it. isEditModeAllowed lets only one chip be edited at a time.
     */
    private IOnChipViewEnterEditMode enterEditModeCallback = new IOnChipViewEnterEditMode() {
        @Override
        public void onEnterEditMode(EventChipView chipView) {
            dragger.removeDragTarget(chipView);
            editingHandle = createChipDragHandle(chipView, chipView.getLeft(), chipView.getTop(),
                    chipView.getWidth(), chipView.getHeight());
        }

        @Override
        public boolean isEditModeAllowed() {
            return null == editingHandle;
        }
    };

    /**
     * Layout params saved by the handler reach notifySaveInstance; view must be an EventChipView
     * and lp FrameLayout params.
     */
    private IOnSaveEventInstance saveInstanceCallback = new IOnSaveEventInstance() {
        @Override
        public void saveLayoutParams(View view, ViewGroup.LayoutParams lp) {
            notifyChipViewParams(view, (FrameLayout.LayoutParams) lp);
        }
    };

    /**
     * Creates the handler from the first event of a drag, letting the helper choose its type from
     * that event, and registers every provider once per handler. Later events reuse it until
     * releaseDragEventHandler runs.
     */
    public IDragEventHandler obtainDragEventHandler(DragEvent event) {
        if (dragEventHandler == null) {
            dragEventHandler = DragEventHandlerHelper.createHandler(event);
            registerHandlerCallbacks();
        }
        return dragEventHandler;
    }

    private void registerHandlerCallbacks() {
        dragEventHandler.registerProvider(IEventChipGridLine.class, gridLineProvider);
        dragEventHandler.registerProvider(CalendarDaysContract.OnEventSelected.class, eventSelectedCallback);
        dragEventHandler.registerProvider(IOnChipViewEnterEditMode.class, enterEditModeCallback);
        dragEventHandler.registerProvider(OnMaybeDropChipView.class, chipViewDropCallback);
        dragEventHandler.registerProvider(OnMaybeDropEventDragHandle.class, handleDropCallback);
        dragEventHandler.registerProvider(OnMaybeDropAppendEventDragHandle.class, appendDropCallback);
        dragEventHandler.registerProvider(IOnSaveEventInstance.class, saveInstanceCallback);
        dragEventHandler.registerProvider(CalendarDaysContract.OnEventDrag.class, eventDragCallback);
    }

    /**
     * Resets and drops the handler so the next drag builds a new one from its own event.
     */
    private void releaseDragEventHandler() {
        if (null != dragEventHandler) {
            dragEventHandler.reset();
            dragEventHandler = null;
        }
    }

    private void registerDragListeners() {
        dragger.addDragLayer(layer);
        dragger.addDragEventListener(DragStartEvent.class, dragStartListener);
        dragger.addDragEventListener(DragMoveEvent.class, dragMoveListener);
        dragger.addDragEventListener(DragInEvent.class, dragInListener);
        dragger.addDragEventListener(DragOutEvent.class, dragOutListener);
        dragger.addDragEventListener(DragEndEvent.class, dragEndListener);
    }

    private EventChipDragHandle createChipDragHandle(EventChipView chipView, int left, int top,
            int width, int height) {
        EventChipDragHandle handle = new EventChipDragHandle(context, chipView);
        FrameLayout.LayoutParams lp = handle.createLayoutParams(width, height, left, top);
        addDragHandle(handle, lp);
        return handle;
    }

    /**
     * Same as createChipDragHandle, but for the append handle; a tap passes a null chipView.
     */
    private AppendEventChipDragHandle createAppendDragHandle(EventChipView chipView, int left, int top, int width,
            int height) {
        AppendEventChipDragHandle handle = new AppendEventChipDragHandle(context, chipView);
        FrameLayout.LayoutParams lp = handle.createLayoutParams(width, height, left, top);
        addDragHandle(handle, lp);
        return handle;
    }

    /**
     * The handle body and its top and bottom drag handles each become drag targets with the
     * touch-down style, and the handle is made clickable so taps reach its click listener.
     */
    private void addDragHandle(EventChipDragHandle handle, FrameLayout.LayoutParams lp) {
        if (null != handle) {
            handle.setClickable(true);
            layer.addView(handle, lp);
            dragger.addDragTarget(handle.getTopDragHandle(),
                    DragTargetOptionBuilder.build(DragTargetOptionBuilder.Style.TOUCH_DOWN_NO_DRAG_VIEW));
            dragger.addDragTarget(handle.getBottomDragHandle(),
                    DragTargetOptionBuilder.build(DragTargetOptionBuilder.Style.TOUCH_DOWN_NO_DRAG_VIEW));
            dragger.addDragTarget(handle,
                    DragTargetOptionBuilder.build(DragTargetOptionBuilder.Style.TOUCH_DOWN_NO_DRAG_VIEW));
        }
    }

    /**
     * Undoes addDragHandle and removes the handle from the layer. The selection is cleared even
     * when handle is null.
     */
    private void removeDragHandle(EventChipDragHandle handle) {
        if (handle != null) {
            dragger.removeDragTarget(handle);
            dragger.removeDragTarget(handle.getTopDragHandle());
            dragger.removeDragTarget(handle.getBottomDragHandle());
            layer.removeView(handle);
        }
        if (null != onEventSelected) {
            onEventSelected.onUnselected();
        }
    }

    private OnDragEventListener<DragMoveEvent> dragMoveListener = new OnDragEventListener<DragMoveEvent>() {
        @Override
        public void onDragEvent(DragMoveEvent event) {
            EventChipsDragDelegate.this.onDragMove(event);
        }
    };

    private OnDragEventListener<DragInEvent> dragInListener = new OnDragEventListener<DragInEvent>() {
        @Override
        public void onDragEvent(DragInEvent event) {
            EventChipsDragDelegate.this.onDragIn(event);
        }
    };

    private OnDragEventListener<DragOutEvent> dragOutListener = new OnDragEventListener<DragOutEvent>() {
        @Override
        public void onDragEvent(DragOutEvent event) {
            EventChipsDragDelegate.this.onDragOut(event);
        }
    };

    private OnDragEventListener<DragStartEvent> dragStartListener = new OnDragEventListener<DragStartEvent>() {
        @Override
        public void onDragEvent(DragStartEvent event) {
            EventChipsDragDelegate.this.onDragStart(event);
        }
    };

    private OnDragEventListener<DragEndEvent> dragEndListener = new OnDragEventListener<DragEndEvent>() {
        @Override
        public void onDragEvent(DragEndEvent event) {
            EventChipsDragDelegate.this.onDragEnd(event);
        }
    };

    /**
     * Moves over this layer go to the handler, created if needed, as view moves. Moves elsewhere
     * are passed on as hovers only when a handler already exists. In both cases the host view is
     * set to the tracked handle first.
     */
    private void onDragMove(DragMoveEvent event) {
        View target = event.getContainer();
        if (isDragLayerTarget(target)) {
            assignDraggedHandle(event);
            obtainDragEventHandler(event).onDragMoveView(event, event.getDraggedView());
        } else {
            if (dragEventHandler != null) {
                assignDraggedHandle(event);
                dragEventHandler.onDragHover(event, event.getDraggedView());
            }
        }
    }

    /**
     * Entering this layer makes it the active drag layer; onDragOut below clears it again.
     */
    private void onDragIn(DragInEvent event) {
        View target = event.getContainer();
        if (isDragLayerTarget(target)) {
            dragger.setActiveDragLayer(layer);
            assignDraggedHandle(event);
            obtainDragEventHandler(event).onDragIn(event, event.getDraggedView());
        }
    }

    private void onDragOut(DragOutEvent event) {
        View target = event.getContainer();
        if (isDragLayerTarget(target)) {
            dragger.setActiveDragLayer(null);
            assignDraggedHandle(event);
            obtainDragEventHandler(event).onDragOut(event, event.getDraggedView());
        }
    }

    /**
     * Dismisses the append handle when a drag starts on anything other than that handle or its top
     * or bottom drag handle.
     */
    private void clearAppendIfNotTarget(View target) {
        if (null == appendHandle) {
            return;
        }

        if (target == appendHandle || target == appendHandle.getBottomDragHandle()
                || target == appendHandle.getTopDragHandle()) {
            return;
        }

        removeDragHandle(appendHandle);
        appendHandle = null;
    }

    /**
     * A drag starting in this layer is hosted by it, activates it, starts the handler, dismisses a
     * stray append handle and marks the dragged view in the chip layer. The drag-start callback
     * fires for every start, in this layer or not.
     */
    private void onDragStart(DragStartEvent event) {
        if (isDragLayerTarget(event.getContainer())) {
            final View target = event.getDraggedView();
            event.setHostView(layer);
            dragger.setActiveDragLayer(layer);
            obtainDragEventHandler(event).onDragStart(event, target);
            clearAppendIfNotTarget(target);
            chipsViewLayer.setDraggingView(target);
        }

        if (null != onEventDrag) {
            onEventDrag.onEventDragStart();
        }
    }

    /**
     * A drag ending over this layer finishes through the handler's onDragEnd; one ending elsewhere
     * is dropped through an existing handler. Either way the drag-end callback fires, the handler
     * is released and the chip layer's dragging view is cleared.
     */
    private void onDragEnd(DragEndEvent event) {
        if (isDragLayerTarget(event.getContainer())) {
            assignDraggedHandle(event);
            obtainDragEventHandler(event).onDragEnd(event, event.getDraggedView());
        } else {
            if (dragEventHandler != null) {
                dragEventHandler.onDragDrop(event, event.getDraggedView());
            }
        }
        if (null != onEventDrag) {
            onEventDrag.onEventDragEnd();
        }
        releaseDragEventHandler();
        chipsViewLayer.setDraggingView(null);
    }

    /**
     * The append handle takes precedence when both exist; with neither, the host view is set to
     * null.
     */
    private void assignDraggedHandle(DragEvent event) {
        if (hasAppendHandle()) {
            event.setHostView(appendHandle);
        } else {
            event.setHostView(editingHandle);
        }
    }

    private boolean hasAppendHandle() {
        return null != appendHandle;
    }

    interface OnClearDragHandleCallback {
        void onCleared();
    }

    private boolean isDragLayerTarget(View dragTarget) {
        return null != dragTarget && dragTarget == layer;
    }
}
