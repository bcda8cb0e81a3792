// Stands in for the drag-and-drop library's options of a drag target: how a drag starts on it
// (touch down, or a long press) and whether a floating copy follows the finger.
package com.ss.android.dragger;

public class DragTargetOption {
    private final boolean longPress;
    private final boolean showDragView;
    private final boolean dragExitHint;

    public DragTargetOption(boolean longPress, boolean showDragView, boolean dragExitHint) {
        this.longPress = longPress;
        this.showDragView = showDragView;
        this.dragExitHint = dragExitHint;
    }

    public boolean isLongPress() {
        return longPress;
    }

    public boolean isShowDragView() {
        return showDragView;
    }

    public boolean isDragExitHint() {
        return dragExitHint;
    }
}
