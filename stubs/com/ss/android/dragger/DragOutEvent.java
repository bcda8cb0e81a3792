// Stands in for the drag-and-drop library's DragOutEvent.
package com.ss.android.dragger;

import android.view.View;

/**
 * Carries DragEvent's data unchanged; only its type marks a drag leaving.
 */
public class DragOutEvent extends DragEvent {
    public DragOutEvent(float x, float y, float rawX, float rawY, float offsetX, float offsetY,
              View sourceView, DragView dragView, Object dragData) {
        super(x, y, rawX, rawY, offsetX, offsetY, sourceView, dragView, dragData);
    }
}
