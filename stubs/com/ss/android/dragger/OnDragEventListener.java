// Stands in for the drag-and-drop library's listener of one kind of drag event.
package com.ss.android.dragger;

public interface OnDragEventListener<T extends DragEvent> {
    void onDragEvent(T event);
}
