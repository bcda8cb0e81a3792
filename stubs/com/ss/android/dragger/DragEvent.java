// Stands in for the drag-and-drop library's drag event: where the finger is (on screen, and in the
// host view's coordinates), which registered view is dragged, which drag layer is under the finger,
// the floating copy of the dragged view and the data the drag carries.
package com.ss.android.dragger;

import android.view.View;

public class DragEvent {
    private final float x;
    private final float y;
    private final float rawX;
    private final float rawY;
    private final float offsetX;
    private final float offsetY;
    private final View sourceView;
    private final DragView dragView;
    private final Object dragData;
    private View container;
    private View hostView;
    private float hostX;
    private float hostY;
    private boolean hosted;

    public DragEvent(float x, float y, float rawX, float rawY, float offsetX, float offsetY,
                     View sourceView, DragView dragView, Object dragData) {
        this.x = x;
        this.y = y;
        this.rawX = rawX;
        this.rawY = rawY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sourceView = sourceView;
        this.dragView = dragView;
        this.dragData = dragData;
    }

    /** x in the host view's coordinates (the container's until a host is set). */
    public float getX() {
        return hosted ? hostX : x;
    }

    public float getY() {
        return hosted ? hostY : y;
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    /** Where the finger first touched, from the dragged view's left edge. */
    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public View getSourceView() {
        return sourceView;
    }

    /** The registered view the drag began on. */
    public View getDraggedView() {
        return sourceView;
    }

    public DragView getDragView() {
        return dragView;
    }

    public Object getDragData() {
        return dragData;
    }

    /** The drag layer under the finger, or null. */
    public View getContainer() {
        return container;
    }

    void setContainer(View container) {
        this.container = container;
    }

    /** The view the event is handled on: the host set last, else the container. */
    public View getTargetView() {
        return hostView != null ? hostView : container;
    }

    /** Makes the view the event's host; x and y are then in its coordinates. */
    public void setHostView(View view) {
        this.hostView = view;
        if (view == null) {
            hosted = false;
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        hostX = rawX - location[0];
        hostY = rawY - location[1];
        hosted = true;
    }
}
