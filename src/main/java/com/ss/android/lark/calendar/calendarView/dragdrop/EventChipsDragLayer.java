package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.android.dragger.Dragger;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsGridLine;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsViewLayer;

/**
 * The top layer of a days page: a tap proposes a new event at that hour, a long press on a chip
 * picks it up, and the handles of the event being edited or appended live here. The work is done
 * by its EventChipsDragDelegate.
 */
public class EventChipsDragLayer extends FrameLayout {

    private final EventChipsDragDelegate dragDelegate;

    public EventChipsDragLayer(Context context) {
        this(context, null);
    }

    public EventChipsDragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDelegate = new EventChipsDragDelegate(context, this);
        setOnTouchListener(dragDelegate.getClickListener());
    }

    public EventChipsDragDelegate getDragDelegate() {
        return dragDelegate;
    }

    public void setDragger(Dragger dragger) {
        dragDelegate.setDragger(dragger);
    }

    public void setEventOnSelected(CalendarDaysContract.OnEventSelected onEventSelected) {
        dragDelegate.setOnEventSelected(onEventSelected);
    }

    public void setEventDrag(CalendarDaysContract.OnEventDrag onEventDrag) {
        dragDelegate.setOnEventDrag(onEventDrag);
    }

    public void setOnSaveEventInstance(CalendarDaysContract.OnSaveEventInstance onSaveEventInstance) {
        dragDelegate.setOnSaveEventInstance(onSaveEventInstance);
    }

    public void setEventChipsLayer(EventChipsViewLayer chipsViewLayer) {
        dragDelegate.setChipsViewLayer(chipsViewLayer);
    }

    public void setViewDependency(CalendarDaysContract.ViewDependency viewDependency) {
        dragDelegate.setViewDependency(viewDependency);
    }

    public void setEventChipsGridLine(EventChipsGridLine gridLine) {
        dragDelegate.setGridLine(gridLine);
    }

    public void setDate(CalendarDate date) {
        dragDelegate.setDate(date);
    }

    /** Ends the edit or append in progress here (its handle goes, an edited chip goes back). */
    public void cancelDrag() {
        dragDelegate.endDragSession();
        dragDelegate.notifyEventSelectionCleared();
    }

    /** The page was left: nothing stays picked on it. */
    public void resetDrag() {
        cancelDrag();
    }

    /** Hands a drag going on here to the layer of the page that is now shown. */
    public void syncTo(EventChipsDragLayer other) {
        if (other != null && other != this) {
            dragDelegate.dropLastLayerDrag(other);
        }
    }

    /** The handle being edited was moved to another layer. */
    public void onDragHandleRemoved() {
        dragDelegate.clearEditingHandle();
    }
}
