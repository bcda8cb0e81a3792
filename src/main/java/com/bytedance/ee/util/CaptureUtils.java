package com.bytedance.ee.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view as it is laid out into a bitmap of its size.
 */
public class CaptureUtils {

    public static Bitmap captureView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
