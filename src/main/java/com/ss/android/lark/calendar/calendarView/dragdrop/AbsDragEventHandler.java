package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.graphics.Rect;
import android.view.View;

import com.ss.android.dragger.DragEndEvent;
import com.ss.android.dragger.DragInEvent;
import com.ss.android.dragger.DragMoveEvent;
import com.ss.android.dragger.DragOutEvent;
import com.ss.android.dragger.DragStartEvent;


/**
 * The common part of the drag handlers: the providers registered by the drag layer (grid line,
 * selection and save callbacks, ...) and where the dragged view was when the drag started. Every
 * callback does nothing until a handler overrides it.
 */
public abstract class AbsDragEventHandler<T> extends DragProviders implements IDragEventHandler<T> {

    private final Rect originRect = new Rect();


    /** Where the dragged view was in its parent when the drag started. */
    protected Rect getOriginRect() {
        return new Rect(originRect);
    }

    @Override
    public void onDragStart(DragStartEvent dragStartEvent, T dragView) {
        if (dragView instanceof View) {
            View view = (View) dragView;
            originRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        } else {
            originRect.setEmpty();
        }
    }

    @Override
    public void onDragMoveView(DragMoveEvent dragMoveEvent, T dragView) {
    }

    @Override
    public void onDragMove(DragMoveEvent dragMoveEvent) {
    }

    @Override
    public void onDragHover(DragMoveEvent dragMoveEvent, T dragView) {
    }

    @Override
    public void onDragEnd(DragEndEvent dragEndEvent, T dragView) {
    }

    @Override
    public void onDragDrop(DragEndEvent dragEndEvent, T dragView) {
    }

    @Override
    public void onDragIn(DragInEvent dragInEvent, T dragView) {
    }

    @Override
    public void onDragOut(DragOutEvent dragOutEvent, T dragView) {
    }

    /** The handler is let go: it forgets its providers and the drag. */
    @Override
    public void reset() {
        clearProviders();
        originRect.setEmpty();
    }

    /** The drag moves to another layer: what this handler showed is taken back. */
    @Override
    public void clear() {
    }
}
