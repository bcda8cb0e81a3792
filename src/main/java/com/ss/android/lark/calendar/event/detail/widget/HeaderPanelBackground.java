/*
 * Paints the header backdrop: a diagonal two-color gradient fills the view, and the summary
 * drawable is then drawn over it. rectColors supplies the gradient ends and is swapped through
 * setRectColor, which redraws only when given a different array. Null colors skip all drawing.
 * onSizeChanged stores the size fields that onDraw uses.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.lark.calendar.event.detail.EventDetailColorMapConfig;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.util.UIUtils;

public class HeaderPanelBackground extends View  {
    private Paint paint;
    private Drawable summaryBackground;
    private int viewWidth, viewHeight;
    private int baseWidth, baseHeight;

    /**
     * Needs at least two entries: index 0 is the top-left color and index 1 the bottom-right one.
     */
    private int[] rectColors = EventDetailColorMapConfig.COLOR_MAP[5];

    public HeaderPanelBackground(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderPanelBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize(context, attrs);
    }

    private void initSize(Context context, AttributeSet attrs) {
        summaryBackground = UIUtils.getDrawable(context, R.drawable.icon_event_summary_bg);
        initPaint();
        // The starting ratio is 1125:480, used only until the first onSizeChanged replaces both
        // values with the view size.
        baseWidth = UIUtils.dp2px(getContext(), 1125);
        baseHeight = UIUtils.dp2px(getContext(), 480);

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        baseWidth = w;
        baseHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectColors != null) {
            // The gradient is rebuilt on every draw from (0,0) to (width,height), so it follows
            // the current size.
            LinearGradient shader = new LinearGradient(0, 0, viewWidth,
                    viewHeight, rectColors[0], rectColors[1], Shader.TileMode.MIRROR);
            paint.setShader(shader);
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

            drawSummaryBackground(canvas);
        }
    }

    private void drawSummaryBackground(Canvas canvas) {
        int top;

        //绘制主题背景
        int bgBaseHeight = (int) ((1.0f * baseHeight / baseWidth) * getWidth());

        //设置背景的top
        if (getHeight() > bgBaseHeight) {
            top = getHeight() - bgBaseHeight;
        } else {
            top = 0;
        }

        //设置背景的bottom
        int bottom;
        if (getHeight() > bgBaseHeight) {
            bottom = bgBaseHeight + top;
        } else {
            bottom = getHeight() + top;
        }

        summaryBackground.setBounds(0, top, Math.min(getWidth(), baseWidth), bottom);
        summaryBackground.draw(canvas);
    }

    /**
     * The check compares references, so passing the same array again, even with changed contents,
     * does not redraw.
     */
    public void setRectColor(int[] newColor) {
        if (newColor != rectColors) {
            rectColors = newColor;
            invalidate();
        }
    }
}
