// Stands in for the drag-and-drop library's snapshot helper.
package com.ss.android.dragger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class DragViewHelper {
    private DragViewHelper() {
    }

    /** A picture of the view as drawn now, filled with the colour given first (0: clear). */
    public static Bitmap createBitmap(View view, int backgroundColor) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }
}
