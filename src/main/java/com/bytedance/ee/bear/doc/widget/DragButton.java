/*
 * Draws a filled bar of thickness tipSize that bends downward at its middle by dragOffset, with
 * rounded ends, and lets a caller flatten it through setDragOffset. onSizeChanged stores the size
 * inside the padding, setDragOffset maps a progress value to the bend depth and requests a redraw,
 * and onDraw rebuilds the shape from those values on each draw. The bend starts at its maximum, so
 * the view shows a downward chevron until a progress value is set.
 */
package com.bytedance.ee.bear.doc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bear.doc.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class DragButton extends View {
    Path path;
    Paint paint;
    RectF rect;
    private int contentWidth;
    private int contentHeight;
    private int tipSize;

    /**
     * Bend depth in pixels at progress 0, 3.5dp converted to pixels by DensityUtil.
     */
    private float maxDragOffset;

    /**
     * Current bend depth, written by setDragOffset and read by onDraw; volatile so a value set
     * from another thread is seen when the posted redraw runs.
     */
    private volatile float dragOffset;

    public DragButton(Context context) {
        this(context, null);
    }

    public DragButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        path = new Path();
        paint = new Paint();
        rect = new RectF();

        paint.setColor(getResources().getColor(R.color.gray_c4));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void initDimensions(Context context, AttributeSet attrs, int defStyleAttr) {
        tipSize = DensityUtil.dp2px(6.0f);
        maxDragOffset = DensityUtil.dp2px(3.5f);
        dragOffset = maxDragOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingBottom() - getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDragOffset(float progress) {
        // Progress above 1 is treated as 1, giving a flat bar; 0 gives maxDragOffset and 0.5 gives
        // half of it. Values below 0 are not clamped and give a depth above maxDragOffset.
        dragOffset = (1 - (progress > 1 ? 1 : progress)) * maxDragOffset;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts the origin past the padding so the path can use the content width and height
        // stored in onSizeChanged.
        canvas.translate(getPaddingLeft(), getPaddingTop());


        // lineL is the length of the left half of the top edge, from (0,0) to the centre point,
        // and (lineX, lineY) lies lineK along that edge. With contentWidth 40, dragOffset 3 and
        // tipSize 6: lineL ≈ 20.22, lineK ≈ 0.89, lineX ≈ 0.88, lineY ≈ 0.13. At dragOffset 0,
        // lineK, lineX and lineY are all 0 and the shape is a plain rectangle.
        final double lineL = Math.sqrt(Math.pow(contentWidth / 2d, 2) + Math.pow(dragOffset, 2));
        final double lineK = tipSize * dragOffset / lineL;
        final double lineX = contentWidth / 2d * lineK / lineL;
        final double lineY = dragOffset * lineK / lineL;

        path.reset();
        // The top edge dips to the centre and the bottom edge is the same line shifted down by
        // tipSize. contentWidth / 2 is integer division, so an odd width puts the apex half a
        // pixel left of centre.
        path.moveTo((float) (lineX), (float) lineY);
        path.lineTo(contentWidth / 2, dragOffset);
        path.lineTo((float) (contentWidth - lineX), (float) lineY + 0);
        path.lineTo((contentWidth), tipSize);
        path.lineTo(contentWidth / 2, dragOffset + tipSize);
        path.lineTo(0, tipSize);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo((float) lineX, (float) lineY);
        // Rounds the left end with a curve from the top-edge start to the bottom-left corner,
        // bulging tipSize/2 outside the content area; the next path mirrors it on the right.
        path.quadTo(-tipSize / 2f, tipSize / 2f, 0, tipSize);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(contentWidth - (float) lineX, (float) lineY);
        path.quadTo(contentWidth + tipSize / 2f, tipSize / 2f, contentWidth, tipSize);
        path.close();
        canvas.drawPath(path, paint);

        canvas.restore();
    }
}
