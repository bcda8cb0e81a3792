/*
 * Outlines the scan square on screen and also reports that square, scaled to a camera frame's
 * width, as the area to search.
 */
package com.ss.android.lark.qrcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The scanner's box: a square in the middle of the preview, two thirds of its width, outlined; codes
 * are looked for inside it.
 */
public class ScanBoxView extends IScanBoxView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw unless this is cleared, so without this call no box would show.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF3370FF);
    }

    @Override
    public Rect getScanBoxAreaRect(int previewWidth) {
        // Scaled by the width ratio alone, so the top and bottom use the same factor as the sides.
        Rect box = boxOf(getWidth(), getHeight());
        if (box == null) {
            return null;
        }
        // The view's box in the camera frame's coordinates.
        float scale = getWidth() == 0 ? 1f : previewWidth / (float) getWidth();
        return new Rect((int) (box.left * scale), (int) (box.top * scale),
                (int) (box.right * scale), (int) (box.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect box = boxOf(getWidth(), getHeight());
        if (box != null) {
            canvas.drawRect(box, paint);
        }
    }

    private static Rect boxOf(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // For a 1080 x 1920 view: side = 1080*2/3 = 720, left = 180 and top = 600, giving (180,
        // 600, 900, 1320). A previewWidth of 540 scales that by 0.5 to (90, 300, 450, 660).
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
