/*
 * Draws two expanding, fading white rings around the first child as a looping animation. onDraw
 * reads the frame counter, draws the rings for that frame and posts this view as a Runnable 32 ms
 * later. run then advances the counter, wrapping from 40 back to 1, and invalidates to request the
 * next frame. Only the first child's size and position and this layout's own width are used.
 */
package com.ss.android.vc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.vc.utils.CommonUtils;

public class RippleView extends RelativeLayout implements Runnable {

    private static final String TAG = "RippleView";
    private Paint mRipplePaint;

    /**
     * Gap in pixels between the child's edge and the smallest ring.
     */
    private final int mDistance = CommonUtils.dp2px(3);
    /**
     * Frame counter in 1..39: frames 1-19 draw the first ring and 11-29 the second, so the two
     * overlap on 11-19, and frames 30-39 draw nothing.
     */
    private int count = 1;
    private static final int maxFirstFrames = 20;
    private static final int maxSecondFrames = 30;

    private static final int maxDurationFrames = 20 + 20;



    public RippleView(@NonNull Context context) {
        this(context, null);
    }

    public RippleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mRipplePaint = new Paint();
        mRipplePaint.setAntiAlias(true);
        mRipplePaint.setStyle(Paint.Style.STROKE);
        mRipplePaint.setColor(Color.WHITE);
        mRipplePaint.setStrokeWidth(2F);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        View mChild = getChildAt(0);
        int w = mChild.getWidth();
        int h = mChild.getHeight();
        // Returning here skips postDelayed, so no further frame is scheduled while the child has
        // no size until something else redraws the view.
        if (w == 0 || h == 0) return;


        //中心圆心，也就是按钮的圆心所在位置
        float centerCx = w / 2;
        float centerCy = h / 2;
        float cx = mChild.getX() + centerCx;
        float cy = mChild.getY() + centerCy;

        //圆半径：父布局宽度的一半递增到按钮中心圆最长的位置，去掉一部分空余，根据起始半径可计算出后续每一次递增的大小

        float innerCircleRadius = w / 2;
        float outerCircleRadius = getWidth() / 2;

        // The radius grows by a 19th of the space between inner radius plus gap and the outer
        // edge: inner 50, outer 150 and gap 9 give a step of about 4.79, a radius of 59 at count 1
        // and about 145.2 at count 19.
        float radiusStep = (outerCircleRadius - innerCircleRadius - mDistance) / 19;

        //计算抽样
        if (count < 20) {
            // Alpha falls linearly from 218 at count 1 to 11 at count 19.
            mRipplePaint.setAlpha((20 - count) * 230 / 20);
            canvas.drawCircle(cx, cy, innerCircleRadius + mDistance + radiusStep * (count - 1),
                mRipplePaint);
        }

        // The second ring starts at count 11 at the smallest radius, since count - 11 is then 0,
        // and fades from 218 to 11 by count 29.
        if (count > 0.5 * maxFirstFrames && count < maxSecondFrames) {
            mRipplePaint.setAlpha((maxSecondFrames - count) * 230 / 20);
            canvas.drawCircle(cx, cy, innerCircleRadius + mDistance
                + radiusStep * (count - 11), mRipplePaint);
        }
        //刷新频率
        postDelayed(this, 32L);
    }

    @Override
    public void run() {
        // Wrapping to 1 rather than 0 keeps count - 1 non-negative for the first ring's radius.
        if (++count >= maxDurationFrames) {
            count = 1;
        }
        invalidate();
    }


}
