// Stands in for the drag-and-drop library's floating view: a snapshot of the dragged view that
// follows the finger inside its parent, the touch point kept at the same spot of the snapshot.
package com.ss.android.dragger;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DragView extends ImageView {
    private final float offsetX;
    private final float offsetY;
    private Bitmap bitmap;

    public DragView(ViewGroup parent, Bitmap bitmap, float offsetX, float offsetY) {
        super(parent.getContext());
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        setImageBitmap(bitmap);
        if (bitmap != null) {
            setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /** Adds the view to its parent (once) at the touch point. */
    public void show(float x, float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        move((int) x, (int) y);
    }

    /** x and y are the touch point in the parent's coordinates. */
    public void move(int x, int y) {
        setTranslationX(x - offsetX);
        setTranslationY(y - offsetY);
    }

    /** Where the finger holds the copy, from its left edge. */
    public int getOffsetX() {
        return Math.round(offsetX);
    }

    public int getOffsetY() {
        return Math.round(offsetY);
    }

    public void release() {
        setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
