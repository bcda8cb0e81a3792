/*
 * Draws three component images that slide left to right, one after another, across a band of the
 * view, looping while loading is on. onSizeChanged scales the stop positions to the width and the
 * rows to the height, then rebuilds the AnimatorSet. Update listeners write each component's x
 * position and trigger redraws, and onDraw paints each component clipped to the band. startLoading
 * sets the loop flag and starts the set; onAnimationEnd starts it again while the flag holds;
 * stopLoading and detaching clear the flag and cancel the set.
 */
package com.ss.android.lark.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * 平移式loading动画
 */

public class LoadingView extends AppCompatImageView {

    private static final String TAG = "LarkLoadingView";
    /**
     * A single set is reused for every loop until the size changes. onAnimationEnd restarts it
     * while isStartPlayAnim is true.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Scale factors against a 450 by 360 design size, applied to the drawables' intrinsic sizes.
     */
    private float widthZoomRatio;
    private float heightZoomRatio;
    private Drawable mLoadingComponentOne;
    private Drawable mLoadingComponentTwo;
    private Drawable mLoadingComponentThree;
    /**
     * Current x positions, written by the update listeners and read by onDraw.
     */
    private int mComponentOneTranslate;
    private int mComponentTwoTranslate;
    private int mComponentThreeTranslate;
    private int mComponentOneTopMargin;
    private int mComponentTwoTopMargin;
    private int mComponentThreeTopMargin;
    /**
     * Stop points along x in pixels from the view's left edge, set in calculateRateSize.
     */
    private int mStartPosition;
    private int mStayPosition;
    private int mSpringBackPosition;
    private int mEndPosition;
    /**
     * True from startLoading until stopLoading; onAnimationEnd restarts the set only while it is
     * true.
     */
    private boolean isStartPlayAnim;

    /**
     * Overshoot past the stay point, in raw pixels, not scaled by size.
     */
    private static final float DEFAULT_SPRING_BACK_DIS = 6;// 组件回弹长度

    private static final float DEFAULT_SIZE_WIDTH = 450f;
    private static final float DEFAULT_SIZE_HEIGHT = 360f;


    private static final float DEFAULT_START_RATE = 0.1511f;
    private static final float DEFAULT_STAY_RATE = 0.504f;
    private static final float DEFAULT_END_RATE = 0.855f;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initLoadingBg();
        initLoadingComponent();
    }

    private void initLoadingBg() {
        setBackgroundResource(R.drawable.loading_component_bg);
    }

    private void initLoadingComponent() {
        mLoadingComponentOne = getContext().getResources().getDrawable(R.drawable.loading_component_one);
        mLoadingComponentTwo = getContext().getResources().getDrawable(R.drawable.loading_component_two);
        mLoadingComponentThree = getContext().getResources().getDrawable(R.drawable.loading_component_three);
    }

    private void initLoadingAnimator() {
        // Listeners go first because cancel fires onAnimationEnd, which would otherwise start the
        // old set again while the flag is set.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        animatorSet = new AnimatorSet();

        ValueAnimator.AnimatorUpdateListener oneListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mComponentOneTranslate = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        };

        ValueAnimator.AnimatorUpdateListener twoListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mComponentTwoTranslate = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        };

        ValueAnimator.AnimatorUpdateListener threeListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mComponentThreeTranslate = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        };

        // Each component reaches its stay point in two steps: 300 ms from start to 6 pixels past
        // the stay point, then 50 ms back, which gives the spring-back. The end animations later
        // carry each one on to the end position in 250 ms.
        ValueAnimator firstOneAnimation = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        firstOneAnimation.setInterpolator(new DecelerateInterpolator());
        firstOneAnimation.setDuration(300);
        firstOneAnimation.addUpdateListener(oneListener);

        ValueAnimator oneAnimator = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        oneAnimator.setInterpolator(new DecelerateInterpolator());
        oneAnimator.setDuration(50);
        oneAnimator.addUpdateListener(oneListener);

        ValueAnimator firstTwoAnimation = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        firstTwoAnimation.setInterpolator(new DecelerateInterpolator());
        firstTwoAnimation.setDuration(300);
        firstTwoAnimation.addUpdateListener(twoListener);

        ValueAnimator twoAnimator = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        twoAnimator.setInterpolator(new DecelerateInterpolator());
        twoAnimator.setDuration(50);
        twoAnimator.addUpdateListener(twoListener);

        ValueAnimator firstThreeAnimation = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        firstThreeAnimation.setInterpolator(new DecelerateInterpolator());
        firstThreeAnimation.setDuration(300);
        firstThreeAnimation.addUpdateListener(threeListener);

        ValueAnimator threeAnimator = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        threeAnimator.setInterpolator(new DecelerateInterpolator());
        threeAnimator.setDuration(50);
        threeAnimator.addUpdateListener(threeListener);

        ValueAnimator endOneAnimation = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        endOneAnimation.setInterpolator(new DecelerateInterpolator());
        endOneAnimation.setDuration(250);
        endOneAnimation.addUpdateListener(oneListener);

        ValueAnimator endTwoAnimation = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        endTwoAnimation.setInterpolator(new DecelerateInterpolator());
        endTwoAnimation.setDuration(250);
        endTwoAnimation.addUpdateListener(twoListener);

        ValueAnimator endThreeAnimation = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        endThreeAnimation.setInterpolator(new DecelerateInterpolator());
        endThreeAnimation.setDuration(250);
        endThreeAnimation.addUpdateListener(threeListener);

        // Per loop: one travels 0–300 ms and settles 300–350, two travels 300–600 and settles
        // 600–650, three travels 600–900 and settles 900–950. Then one, two and three leave at
        // 950–1200, 1200–1450 and 1450–1700 ms.
        animatorSet.play(firstOneAnimation).before(oneAnimator);
        animatorSet.play(oneAnimator).with(firstTwoAnimation);
        animatorSet.play(twoAnimator).after(firstTwoAnimation);
        animatorSet.play(firstThreeAnimation).with(twoAnimator);
        animatorSet.play(threeAnimator).after(firstThreeAnimation);
        animatorSet.play(endOneAnimation).after(threeAnimator);
        animatorSet.play(endTwoAnimation).after(endOneAnimation);
        animatorSet.play(endThreeAnimation).after(endTwoAnimation);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isStartPlayAnim) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // If loading was started before a size was known or while the old set ran, the new set is
        // started here from the start positions.
        if (isStartPlayAnim && !animatorSet.isRunning() && !animatorSet.isStarted()) {
            mComponentOneTranslate = mStartPosition;
            mComponentTwoTranslate = mStartPosition;
            mComponentThreeTranslate = mStartPosition;
            animatorSet.start();
        }
    }

    /**
     * Example: w = 450 gives start (int) 67.995 = 67, stay (int) 226.8 = 226, spring-back 232 and
     * end (int) 384.75 = 384.
     */
    private void calculateRateSize(int w, int h) {
        widthZoomRatio = w / DEFAULT_SIZE_WIDTH;
        heightZoomRatio = h / DEFAULT_SIZE_HEIGHT;

        mStartPosition = (int) (DEFAULT_START_RATE * w);
        mStayPosition = (int) (DEFAULT_STAY_RATE * w);
        mSpringBackPosition = (int) (mStayPosition + DEFAULT_SPRING_BACK_DIS);
        mEndPosition = (int) (DEFAULT_END_RATE * w);

        mComponentOneTranslate = mStartPosition;
        mComponentTwoTranslate = mStartPosition;
        mComponentThreeTranslate = mStartPosition;

        // Component one sits at 30% of the height. Each next one is lower by 2.5% of the height
        // plus component one's intrinsic height, with that sum scaled by heightZoomRatio; both
        // gaps use component one's height.
        mComponentOneTopMargin = (int) (h * 0.300f);
        mComponentTwoTopMargin = mComponentOneTopMargin + (int) ((h * 0.025f + mLoadingComponentOne.getIntrinsicHeight()) * heightZoomRatio);
        mComponentThreeTopMargin = mComponentTwoTopMargin + (int) ((h * 0.025f + mLoadingComponentOne.getIntrinsicHeight()) * heightZoomRatio);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding only on a real size change matters because initLoadingAnimator cancels and
        // replaces the running set.
        if (oldw != w || oldh != h) {
            calculateRateSize(w, h);
            initLoadingAnimator();
        }
    }

    public void startLoading() {
        isStartPlayAnim = true;

        // The positions are reset and the set started only when it is idle; a call during a loop
        // just sets the flag.
        if (!animatorSet.isRunning() && !animatorSet.isStarted()) {
            mComponentOneTranslate = mStartPosition;
            mComponentTwoTranslate = mStartPosition;
            mComponentThreeTranslate = mStartPosition;
            animatorSet.start();
        }
    }

    public void stopLoading() {
        // Clearing the flag before cancel keeps the onAnimationEnd fired by cancel from restarting
        // the loop.
        isStartPlayAnim = false;
        animatorSet.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sc is read before any save, so restoreToCount in drawComponent undoes all its translates
        // and clips, and each component starts from the same canvas state.
        int sc = canvas.getSaveCount();
        drawComponent(canvas, sc, mComponentOneTranslate, mComponentOneTopMargin, mLoadingComponentOne);
        drawComponent(canvas, sc, mComponentTwoTranslate, mComponentTwoTopMargin, mLoadingComponentTwo);
        drawComponent(canvas, sc, mComponentThreeTranslate, mComponentThreeTopMargin, mLoadingComponentThree);
    }

    private void drawComponent(Canvas canvas, int sc, int translate, int topMargin, Drawable drawable) {
        // The strict bounds hide a component while it waits at mStartPosition or once it reaches
        // mEndPosition. Before the first size change all positions are 0, so nothing is drawn.
        if (mStartPosition < translate && translate < mEndPosition) {
            canvas.save();
            int width = (int) (drawable.getIntrinsicWidth() * widthZoomRatio);
            int height = (int) (drawable.getIntrinsicHeight() * heightZoomRatio);
            // The origin moves to the band's start and the clip runs from x = width to the band's
            // length. A component therefore shows only after passing one scaled width beyond
            // mStartPosition, and is cut off at mEndPosition; with w = 450 the band is 384 - 67 =
            // 317 pixels.
            canvas.translate(mStartPosition, topMargin);
            canvas.clipRect(width, 0, mEndPosition - mStartPosition, height);
            drawable.setBounds(0, 0, width, height);
            float moveDis = translate - mStartPosition;
            canvas.translate(moveDis, 0);
            drawable.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing here restarts the loop when the view is attached again, so startLoading must be
        // called again.
        stopLoading();
    }

}
