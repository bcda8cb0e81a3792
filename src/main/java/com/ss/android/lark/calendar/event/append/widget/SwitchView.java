/*
 * Draws a pill-shaped track, coloured by state, with a round thumb at the end for the current
 * state. checked is the only state, and setChecked redraws only when it changes. A click with a
 * listener only reports the wanted change and leaves checked as it is, so the listener has to call
 * setChecked to move the thumb. Without a listener the click flips the state itself.
 */
package com.ss.android.lark.calendar.event.append.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the state listener to turn it on or off (the listener sets the new
 * state); without a listener the tap turns it over at once.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void onToggleOn(SwitchView view);

        void onToggleOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xFF3377FF;
    private static final int COLOR_OFF = 0xFFDEE0E3;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches performClick.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            // Reports the opposite of the current state; checked stays unchanged until the
            // listener calls setChecked.
            if (checked) {
                listener.onToggleOff(this);
            } else {
                listener.onToggleOn(this);
            }
        } else {
            setChecked(!checked);
        }
        // The super call runs any OnClickListener and plays the click sound, after the state
        // handling above.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp, for example 153 by 93 pixels at density 3, and lets the parent's
        // measure specs override it.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track's ends and sets the size of the thumb.
        float radius = h / 2f;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(COLOR_THUMB);
        // The thumb's centre sits one radius in from the end for its state; 2 pixels off its
        // radius leaves a rim, for example a radius of 44.5 inside a 93-pixel-high track.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
