/*
 * Draws a rotated copy of a source bitmap centred in the view. setBitmap builds that copy through
 * a matrix using the current angle and asks for a redraw. setAngle stores the angle and rebuilds
 * the copy from the stored source. setBitmap therefore has to run before setAngle or the first
 * onDraw, which both use the bitmaps.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

public class RotateImageView extends View {
    private Bitmap rotatedBitmap;
    private Bitmap sourceBitmap;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    private float angle;
    private Matrix matrix;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw made through
        // this canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        angle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset each frame and anti-aliasing turned back on, so the draw always uses
        // a known paint state.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(drawFilter);
        //在View中居中绘制旋转后的Bitmap
        canvas.drawBitmap(rotatedBitmap, ((float) getWidth() - (float) rotatedBitmap.getWidth()) / 2, ((float) getHeight() - (float) rotatedBitmap.getHeight()) / 2, paint);
    }

    /**
     * 设置要旋转的Bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        matrix.reset();
        matrix.setTranslate((float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        // The rotation pivots on the bitmap centre. The angle is in degrees.
        matrix.preRotate(angle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        // The result is sized to fit the rotated bounds, so at 90 degrees the width and height
        // swap. The last argument turns on filtering to smooth the resampled edges.
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // postInvalidate schedules the redraw and can be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置旋转角度，角度制
     */
    public void setAngle(float angle) {
        this.angle = angle;
        setBitmap(sourceBitmap);
    }
}
