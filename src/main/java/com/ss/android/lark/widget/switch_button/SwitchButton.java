/*
 * Draws a switch itself from one value, progress, which places the thumb between the track's ends
 * and blends the track colour from off to on. setChecked, which CompoundButton's click toggle also
 * goes through, slides progress to the new state only when the state really changes;
 * setCheckedImmediately jumps there instead. CompoundButton keeps the checked state itself, and
 * progress follows it. Unless the parent fixes or caps its size, the switch asks for 48 by 28 dp
 * plus padding.
 */
package com.ss.android.lark.widget.switch_button;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when checked.
 * setChecked slides the thumb; setCheckedImmediately moves it at once. Listeners are told through
 * CompoundButton's OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Colours as ARGB ints: the track when on, the track when off (also used when disabled), and
     * the thumb.
     */
    private static final int COLOR_ON = 0xFF3370FF;
    private static final int COLOR_OFF = 0xFFBBBFC4;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 0 with the thumb at the left (off), 1 at the right (on). */
    private float progress;
    /**
     * The running slide, kept so that a newer change can cancel it before it writes progress
     * again.
     */
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // The platform's button drawable and background are removed so that only the track and
        // thumb drawn in onDraw show.
        setButtonDrawable(null);
        setBackground(null);
        // Matches the state the super constructor may already have set, so the first frame needs
        // no slide.
        progress = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked changes the state; a repeated call with the same value
        // starts no slide.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            animateTo(checked ? 1f : 0f);
        }
    }

    /**
     * Checks or unchecks without the slide; listeners are told as for setChecked.
     */
    public void setCheckedImmediately(boolean checked) {
        super.setChecked(checked);
        if (animator != null) {
            animator.cancel();
        }
        progress = checked ? 1f : 0f;
        invalidate();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // A detached view gets no frames to animate with, so progress jumps straight to the
        // target.
        if (!isAttachedToWindow()) {
            progress = target;
            invalidate();
            return;
        }
        // Starts from the current progress, so a reversal mid-slide moves back smoothly from where
        // the thumb is.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the parent's spec fixes or caps it; at density
        // 2 that is 96x56 px plus padding.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn until the view has room inside its padding.
        if (height <= 0 || right <= left) {
            return;
        }
        rect.set(left, top, right, bottom);
        // A disabled switch keeps the off colour whatever its checked state.
        paint.setColor(isEnabled() ? blend(COLOR_OFF, COLOR_ON, progress) : COLOR_OFF);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float inset = height * 0.1f;
        float radius = height / 2 - inset;
        // The thumb's centre runs from half a height in from the left to half a height in from the
        // right; at 96x56 px with no padding, the radius is 22.4 (0.4 of the height) and the
        // centre x is 28 at progress 0, 48 at 0.5 and 68 at 1.
        float cx = left + height / 2 + (right - left - height) * progress;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    /**
     * Blends each ARGB channel linearly and drops any fraction: a channel going from 0x40 to 0xC0
     * at ratio 0.5 gives 0x80.
     */
    private static int blend(int from, int to, float ratio) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * ratio);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
