/*
 * Draws a horizontal progress indicator: four thin grey bars along the bottom edge, and one
 * full-height blue bar of the same width that slides across them as setProportion moves from 0 to
 * 1. Sizes are kept as dp values in the fields until init converts them to pixels, and onMeasure
 * and onDraw then use the converted values.
 */
package com.ss.android.lark.guide.impl.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.lark.signinsdk.util.UIUtils;

public class GuidePageIndicatorView extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int dotCount = 4;
    private int height = 4;
    private int dotThickness = 2;
    private int dotWidth = 20;
    private int dotSpacing = 2;
    private float progress = 0;

    public GuidePageIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public GuidePageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuidePageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setProportion(float proportion) {
        progress = proportion;
        requestLayout();
    }

    private void init(Context context) {
        // Each size is converted in place, so init must run exactly once per view; each
        // constructor calls it once.
        height = UIUtils.dp2px(context, height);
        dotThickness = UIUtils.dp2px(context, dotThickness);
        dotWidth = UIUtils.dp2px(context, dotWidth);
        dotSpacing = UIUtils.dp2px(context, dotSpacing);

        backgroundPaint = new Paint();
        backgroundPaint.setARGB(255, 237, 237, 240);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setARGB(255, 51, 119, 255);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = height > dotThickness ? height : dotThickness;
        // The width fits all bars plus the gaps between them. At a density of 1 that is 20*4 + 2*3
        // = 86 px, and the height is the larger of height and dotThickness, which is 4 px.
        setMeasuredDimension(dotWidth * dotCount + dotSpacing * (dotCount - 1), measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < dotCount; i++) {
            Rect dotRect = new Rect();
            dotRect.left = i * (dotWidth + dotSpacing);
            // Background bars sit on the bottom edge and are dotThickness tall, while the progress
            // bar drawn below spans the full height.
            dotRect.top = height - dotThickness;
            dotRect.right = dotRect.left + dotWidth;
            dotRect.bottom = height;
            canvas.drawRect(dotRect, backgroundPaint);
        }
        // The progress bar travels from a left edge of 0 to the last bar's left edge. Example: a
        // measured width of 86 and a dotWidth of 20 give a range of 66, so a progress of 0.5 puts
        // its left edge at 33.
        int measuredWidth = getMeasuredWidth() - dotWidth;
        RectF progressRect = new RectF();
        progressRect.left = measuredWidth * progress;
        progressRect.top = 0;
        progressRect.right = progressRect.left + dotWidth;
        progressRect.bottom = height;
        canvas.drawRect(progressRect, progressPaint);
    }
}
