/*
 * Draws a round attendee status badge: a white filled circle sized to the view's shorter side,
 * with a second circle in the status colour inset by one dp, so a white ring shows around it.
 * setStatusColor rebuilds both paints with the new colour and requests a redraw.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.util.UIUtils;

public class AttendeeStatusView extends View {

    private int circleDiameter;
    private int viewWidth;
    private int viewHeight;
    /**
     * Starts as white, the same as the ring, so the badge shows as plain white until
     * setStatusColor is called.
     */
    private int statusColor = Color.parseColor("#FFFFFF");
    private Paint fillPaint;
    private Paint statusPaint;
    private Context context;

    public AttendeeStatusView(Context context) {
        this(context,null);
    }

    public AttendeeStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendeeStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        statusPaint = new Paint();
        statusPaint.setStyle(Paint.Style.FILL);
        statusPaint.setAntiAlias(true);
        statusPaint.setColor(statusColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The diameter is the shorter side so the circle fits; for example, a 40x24 px view gets a
        // 24 px circle centred at (20, 12).
        circleDiameter = viewWidth > viewHeight ? viewHeight : viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres use integer division, so a 41 px wide view centres at x 20.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleDiameter / 2, fillPaint);
        // Shrinking the radius by 1 dp leaves a 1 dp white border from the circle drawn just
        // before.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleDiameter / 2 - UIUtils.dp2px(context, 1.0f), statusPaint);
    }

    public void setStatusColor(int color) {
        statusColor = color;
        initPaints();
        invalidate();
    }
}
