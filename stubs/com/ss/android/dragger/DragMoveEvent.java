// Stands in for the drag-and-drop library's DragMoveEvent.
package com.ss.android.dragger;

import android.view.View;

/**
 * Carries DragEvent's data unchanged; only its type marks a drag moving.
 */
public class DragMoveEvent extends DragEvent {
    public DragMoveEvent(float x, float y, float rawX, float rawY, float offsetX, float offsetY,
              View sourceView, DragView dragView, Object dragData) {
        super(x, y, rawX, rawY, offsetX, offsetY, sourceView, dragView, dragData);
    }
}
