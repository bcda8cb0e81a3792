/*
 * Draws a spinner: a translucent white ring with a white 100-degree arc whose start angle a
 * ValueAnimator turns from 0 to 360 degrees once per second, repeating until stopSpin. onMeasure
 * sizes the drawing from the smaller measured side. onDraw reads angle, which the animator's
 * update listener writes before calling invalidate. startSpin stops any earlier animator before
 * building a new one.
 */
package com.bytedance.ee.bear.debug.debuginfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingView extends View {
    /**
     * Side of the square drawing area in pixels; 0 until the first measure pass.
     */
    private float diameter = 0;
    private float padding = 0;
    /**
     * Start of the arc in degrees, from 0 up to 360, rewritten on every animation frame.
     */
    private float angle = 0;
    private Paint paint;
    ValueAnimator spinAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 200x120 measure gives diameter 120, so the spinner fills a 120-pixel square
        // at the top-left corner.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        // A 5-pixel inset keeps the 8-pixel stroke, which spreads 4 pixels each side of its path,
        // inside the view: the ring's outer edge lies at radius diameter/2 - 1.
        padding = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景设置为半透明
        paint.setColor(Color.argb(100, 255, 255, 255));
        //先画一个圆环
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - padding, paint);
        //画描边
        paint.setColor(Color.WHITE);
        RectF rf = new RectF(padding, padding, diameter - padding, diameter - padding);
        // Sweeps 100 degrees clockwise from angle; useCenter false draws only the arc stroke, not
        // a wedge.
        canvas.drawArc(rf, angle, 100, false, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8);
    }

    public void startSpin() {
        stopSpin();
        createAnimator(0, 1, 1000);
    }

    public void stopSpin() {
        if (spinAnimator != null) {
            clearAnimation();
            spinAnimator.setRepeatCount(1);
            spinAnimator.cancel();
            spinAnimator.end();
        }
    }

    /**
     * Animates a fraction from startFraction to endFraction over duration milliseconds, linearly
     * and restarting without end; startSpin passes 0, 1 and 1000.
     */
    private ValueAnimator createAnimator(float startFraction, float endFraction, long duration) {
        spinAnimator = ValueAnimator.ofFloat(startFraction, endFraction);
        spinAnimator.setDuration(duration);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (float) valueAnimator.getAnimatedValue();
                // Example: 250 ms into a cycle the fraction is 0.25, so the arc starts at 90
                // degrees.
                angle = 360 * fraction;
                invalidate();
            }
        });

        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        if (!spinAnimator.isRunning()) {
            spinAnimator.start();
        }
        return spinAnimator;
    }
}
