// Stands in for the drag-and-drop library's DragEndEvent.
package com.ss.android.dragger;

import android.view.View;

/**
 * Carries DragEvent's data unchanged; only its type marks the end of a drag.
 */
public class DragEndEvent extends DragEvent {
    public DragEndEvent(float x, float y, float rawX, float rawY, float offsetX, float offsetY,
              View sourceView, DragView dragView, Object dragData) {
        super(x, y, rawX, rawY, offsetX, offsetY, sourceView, dragView, dragData);
    }
}
