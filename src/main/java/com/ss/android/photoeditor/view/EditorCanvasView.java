/*
 * Displays a picture scaled to fit the view and records finger input on it, either as freehand
 * strokes or as a rectangular crop frame, depending on the mode. Touch points are mapped from view
 * to picture pixels through the inverse of the fit matrix. Strokes and crop therefore stay
 * independent of the view size, and render() can redraw them on a full-size copy. Until
 * onSizeChanged has run, both matrices are identity.
 */
package com.ss.android.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture fitted into the view and takes the user's strokes (draw mode) or crop frame
 * (crop mode). Strokes and the crop are kept in the picture's own pixel coordinates, so the result
 * is made at the picture's full size.
 */
public class EditorCanvasView extends View {

    /**
     * MODE_NONE lets touches pass to other views because onTouchEvent returns false; MODE_DRAW
     * adds strokes; MODE_CROP reshapes the crop frame and shows it.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAW = 1;
    public static final int MODE_CROP = 2;

    /**
     * One finger stroke in picture pixels; it keeps the colour and width it started with, so later
     * setStrokeColor calls leave earlier strokes unchanged.
     */
    static final class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    private final Bitmap source;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    /**
     * Crop frame in picture pixels; it starts as the whole picture and is replaced only by a drag
     * covering at least one pixel each way.
     */
    private final RectF crop;
    private int mode = MODE_NONE;
    private int strokeColor = Color.RED;
    private float strokeWidth;
    private Stroke current;
    private float cropStartX;
    private float cropStartY;

    public EditorCanvasView(Context context, Bitmap source) {
        super(context);
        this.source = source;
        this.crop = new RectF(0, 0, source.getWidth(), source.getHeight());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Width is 1% of the picture's longer side, e.g. 40 px for a 4000x3000 picture, so strokes
        // keep the same size relative to the picture whatever the view size.
        strokeWidth = Math.max(source.getWidth(), source.getHeight()) / 100f;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        return true;
    }

    /** The crop frame in picture pixels. */
    public RectF getCrop() {
        return new RectF(crop);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix(w, h);
    }

    private void updateMatrix(int w, int h) {
        toView.reset();
        if (w > 0 && h > 0) {
            // CENTER keeps the aspect ratio and centres the picture, e.g. a 2000x1000 picture in a
            // 1000x1000 view is scaled by 0.5 and placed 250 px from the top; with a zero size
            // toView stays identity.
            toView.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        // toBitmap is the inverse, used by onTouchEvent to turn view coordinates back into picture
        // pixels.
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // After concat everything below is drawn in picture coordinates, the space in which
        // strokes and crop are stored.
        canvas.concat(toView);
        canvas.drawBitmap(source, 0, 0, bitmapPaint);
        drawStrokes(canvas);
        if (mode == MODE_CROP) {
            canvas.drawRect(crop, framePaint);
        }
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            strokePaint.setColor(stroke.color);
            strokePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_NONE) {
            return false;
        }
        // Maps the touch into picture pixels and clamps it to the picture, e.g. in the 2000x1000
        // case above a touch at (500, 100) maps to (1000, -300) and is clamped to (1000, 0).
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float x = Math.max(0, Math.min(source.getWidth(), p[0]));
        float y = Math.max(0, Math.min(source.getHeight(), p[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MODE_DRAW) {
                    current = new Stroke(strokeColor, strokeWidth);
                    current.path.moveTo(x, y);
                    strokes.add(current);
                } else {
                    cropStartX = x;
                    cropStartY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DRAW && current != null) {
                    current.path.lineTo(x, y);
                } else if (mode == MODE_CROP) {
                    float left = Math.min(cropStartX, x);
                    float right = Math.max(cropStartX, x);
                    float top = Math.min(cropStartY, y);
                    float bottom = Math.max(cropStartY, y);
                    // A drag narrower than one pixel keeps the previous frame, so a tap cannot
                    // collapse the crop to nothing.
                    if (right - left >= 1 && bottom - top >= 1) {
                        crop.set(left, top, right, bottom);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The picture with the strokes drawn on it, cut to the crop frame, at the picture's size.
     */
    public Bitmap render() {
        Bitmap full = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        canvas.drawBitmap(source, 0, 0, bitmapPaint);
        drawStrokes(canvas);
        // Rounds the frame to whole pixels and clamps the size to stay inside the picture, e.g. a
        // 1000x800 picture with crop (100.4, 50.6, 600.5, 450) gives left 100, top 51, width 500,
        // height 399.
        int left = Math.round(crop.left);
        int top = Math.round(crop.top);
        int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(crop.height())));
        // When the rounded frame is the whole picture, the drawn copy is returned without making a
        // second bitmap.
        if (left == 0 && top == 0 && width == source.getWidth() && height == source.getHeight()) {
            return full;
        }
        return Bitmap.createBitmap(full, left, top, width, height);
    }
}
