/*
 * Draws a looping loading animation over a fixed background: three drawables, stacked in rows,
 * slide left to right one after another through a clipped horizontal band. Sizing drives
 * everything. onSizeChanged derives positions, row offsets and drawable scale from the view's
 * width and height, then rebuilds the animator set. Animator update listeners write each
 * drawable's current x offset into a field and request a redraw, and onDraw reads those fields.
 * The public start and stop methods, visibility changes and detaching toggle a flag that decides
 * whether the set restarts each time it ends.
 */
package com.bytedance.ee.bear.editor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class LarkLoadingView extends AppCompatImageView {
    private static final String TAG = "LarkLoadingView";
    /**
     * Design size the drawables were laid out for. Dividing the real size by these gives the scale
     * for each drawable, so a 225-wide view gets a width ratio of 0.5.
     */
    private static final float DEFAULT_SIZE_WIDTH = 450f;
    private static final float DEFAULT_SIZE_HEIGHT = 360f;
    /**
     * Fractions of the view width for the entry edge, the resting point and the exit edge. For a
     * 450-wide view they truncate to 67, 226 and 384.
     */
    private static final float DEFAULT_START_RATE = 0.1511f;
    private static final float DEFAULT_STAY_RATE = 0.504f;
    private static final float DEFAULT_END_RATE = 0.855f;
    /**
     * Overshoot past the resting point, added in pixels without scaling: 226 + 6 = 232.
     */
    private static final float DEFAULT_SPRING_BACK_DIS = 6f;
    /**
     * Replaced on every rebuild; the end listener and the start and stop methods read this field,
     * so they act on the current set.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    private int mStartPosition, mStayPosition, mEndPosition;
    private int mSpringBackPosition;
    private int mComponentOneTranslate, mComponentTwoTranslate, mComponentThreeTranslate;
    private int mComponentOneTopMargin, mComponentTwoTopMargin, mComponentThreeTopMargin;
    private Drawable mLoadingComponentOne, mLoadingComponentTwo, mLoadingComponentThree;
    private float widthZoomRatio, heightZoomRatio;
    /**
     * Set by startLoading and cleared by stopLoading; the end listener restarts the set only while
     * it is true, which is what makes the animation loop.
     */
    private boolean isStartPlayAnim;

    public LarkLoadingView(Context context) {
        super(context);
        init();
    }

    public LarkLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LarkLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initLoadingBg();
        initLoadingComponent();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility belongs to changedView, which may be this view or an ancestor. Becoming
        // visible while the set is already running only sets the flag, because startLoading skips
        // a started set.
        if (visibility == View.VISIBLE) {
            startLoading();
        } else if ((visibility == View.GONE || visibility == View.INVISIBLE) && animatorSet.isRunning()) {
            stopLoading();
        }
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
        // Drop the previous set so that a rebuild does not stack animators and end listeners.
        animatorSet.removeAllListeners();
        // Listeners are removed before cancel because cancel also reports the end, and the old end
        // listener would otherwise restart the set while the flag is on.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Each component has one listener, shared by all three of its animators. It stores the
        // animated int as that component's x offset.
        ValueAnimator.AnimatorUpdateListener componentOneListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mComponentOneTranslate = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        };
        ValueAnimator.AnimatorUpdateListener componentTwoListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mComponentTwoTranslate = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        };
        ValueAnimator.AnimatorUpdateListener componentThreeListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mComponentThreeTranslate = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        };
        // component one
        ValueAnimator oneStartToSpring = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        oneStartToSpring.setInterpolator(new DecelerateInterpolator());
        oneStartToSpring.setDuration(300);
        oneStartToSpring.addUpdateListener(componentOneListener);

        ValueAnimator oneSpringToStay = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        oneSpringToStay.setInterpolator(new DecelerateInterpolator());
        oneSpringToStay.setDuration(50);
        oneSpringToStay.addUpdateListener(componentOneListener);

        // component two
        ValueAnimator twoStartToSpring = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        twoStartToSpring.setInterpolator(new DecelerateInterpolator());
        twoStartToSpring.setDuration(300);
        twoStartToSpring.addUpdateListener(componentTwoListener);

        ValueAnimator twoSpringToStay = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        twoSpringToStay.setInterpolator(new DecelerateInterpolator());
        twoSpringToStay.setDuration(50);
        twoSpringToStay.addUpdateListener(componentTwoListener);

        // component three
        ValueAnimator threeStartToSpring = ValueAnimator.ofInt(mStartPosition, mSpringBackPosition);
        threeStartToSpring.setInterpolator(new DecelerateInterpolator());
        threeStartToSpring.setDuration(300);
        threeStartToSpring.addUpdateListener(componentThreeListener);

        ValueAnimator threeSpringToStay = ValueAnimator.ofInt(mSpringBackPosition, mStayPosition);
        threeSpringToStay.setInterpolator(new DecelerateInterpolator());
        threeSpringToStay.setDuration(50);
        threeSpringToStay.addUpdateListener(componentThreeListener);

        // component one
        ValueAnimator oneStayToEnd = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        oneStayToEnd.setInterpolator(new DecelerateInterpolator());
        oneStayToEnd.setDuration(250);
        oneStayToEnd.addUpdateListener(componentOneListener);

        // component two
        ValueAnimator twoStayToEnd = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        twoStayToEnd.setInterpolator(new DecelerateInterpolator());
        twoStayToEnd.setDuration(250);
        twoStayToEnd.addUpdateListener(componentTwoListener);

        // component three
        ValueAnimator threeStayToEnd = ValueAnimator.ofInt(mStayPosition, mEndPosition);
        threeStayToEnd.setInterpolator(new DecelerateInterpolator());
        threeStayToEnd.setDuration(250);
        threeStayToEnd.addUpdateListener(componentThreeListener);

        // Resulting timeline: one overshoots from 0 to 300 ms and settles from 300 to 350 while
        // two starts moving. Two settles from 600 to 650 while three starts, and three settles
        // from 900 to 950. Then one, two and three leave toward the exit edge in turn, 250 ms
        // each, ending at 1700 ms.
        animatorSet.play(oneStartToSpring).before(oneSpringToStay);

        animatorSet.play(oneSpringToStay).with(twoStartToSpring);
        animatorSet.play(twoSpringToStay).after(twoStartToSpring);

        animatorSet.play(threeStartToSpring).with(twoSpringToStay);
        animatorSet.play(threeSpringToStay).after(threeStartToSpring);

        animatorSet.play(oneStayToEnd).after(threeSpringToStay);
        animatorSet.play(twoStayToEnd).after(oneStayToEnd);
        animatorSet.play(threeStayToEnd).after(twoStayToEnd);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On restart the offsets are not reset. Each component stays at the exit edge,
                // which drawComponent skips, until its own animator begins.
                if(isStartPlayAnim) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // A start requested before the set was built from a real size is honoured here, since the
        // new set has not been started yet.
        if (isStartPlayAnim && !animatorSet.isRunning() && !animatorSet.isStarted()) {
            mComponentOneTranslate = mStartPosition;
            mComponentTwoTranslate = mStartPosition;
            mComponentThreeTranslate = mStartPosition;
            animatorSet.start();
        }
    }

    /**
     * With 450 x 360, both ratios are 1 and row one sits at 108. Each next row lies lower by
     * component one's intrinsic height plus 2.5% of the height (9 at 360), and that sum is scaled
     * by the height ratio.
     */
    private void calculateRateSize(int width, int height) {
        // 使用 rate制定开始，回弹终止位置
        widthZoomRatio = width / DEFAULT_SIZE_WIDTH;
        heightZoomRatio = height / DEFAULT_SIZE_HEIGHT;

        mStartPosition = (int) (width * DEFAULT_START_RATE);
        mStayPosition = (int) (width * DEFAULT_STAY_RATE);
        mSpringBackPosition = (int) (mStayPosition + DEFAULT_SPRING_BACK_DIS);
        mEndPosition = (int) (width * DEFAULT_END_RATE);

        mComponentOneTranslate = mStartPosition;
        mComponentTwoTranslate = mStartPosition;
        mComponentThreeTranslate = mStartPosition;

        mComponentOneTopMargin = (int) (height * 0.3f);
        mComponentTwoTopMargin = mComponentOneTopMargin + (int) ((mLoadingComponentOne.getIntrinsicHeight() + height * 0.025f) * heightZoomRatio);
        mComponentThreeTopMargin = mComponentTwoTopMargin + (int) ((height * 0.025f + mLoadingComponentOne.getIntrinsicHeight()) * heightZoomRatio);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout reports an old size of 0 x 0, so the first non-zero size triggers a
        // rebuild.
        if (oldw != w || oldh != h) {
            calculateRateSize(w, h);
            initLoadingAnimator();
        }
    }

    public void startLoading() {
        isStartPlayAnim = true;
        // Offsets go back to the entry edge, where drawComponent draws nothing, until each
        // component's animator moves it.
        if (!animatorSet.isRunning() && !animatorSet.isStarted()) {
            mComponentOneTranslate = mStartPosition;
            mComponentTwoTranslate = mStartPosition;
            mComponentThreeTranslate = mStartPosition;
            animatorSet.start();
        }
    }

    public void stopLoading() {
        // The flag must be cleared before cancel, since cancel also delivers the end callback,
        // which restarts the set while the flag is on.
        isStartPlayAnim = false;
        animatorSet.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.getSaveCount();
        // draw component one
        drawComponent(canvas, count, mComponentOneTranslate, mComponentOneTopMargin, mLoadingComponentOne);

        // draw component two
        drawComponent(canvas, count, mComponentTwoTranslate, mComponentTwoTopMargin, mLoadingComponentTwo);

        // draw component three
        drawComponent(canvas, count, mComponentThreeTranslate, mComponentThreeTopMargin, mLoadingComponentThree);
    }

    private void drawComponent(Canvas canvas, int count, int translate, int topMargin, Drawable loading) {
        // Only offsets strictly between the edges are drawn, so a component that has not moved yet
        // or has finished stays hidden.
        if (!(mStartPosition < translate && translate < mEndPosition)) {
            return;
        }
        canvas.save();

        int componentWidth = (int) (loading.getIntrinsicWidth() * widthZoomRatio);
        int componentHeight = (int) (loading.getIntrinsicHeight() * heightZoomRatio);
        // Relative to the entry edge and the row top, the clip spans x from one component width to
        // end minus start. At translate = start the drawable covers 0 to its width and is fully
        // clipped, so it slides out from behind the left clip edge and vanishes past the exit
        // edge.
        canvas.translate(mStartPosition, topMargin);
        canvas.clipRect(componentWidth, 0, mEndPosition - mStartPosition, componentHeight);

        loading.setBounds(0, 0, componentWidth, componentHeight);
        canvas.translate(translate - mStartPosition, 0);
        loading.draw(canvas);

        // Restores to the count taken in onDraw before any save, undoing this component's save and
        // translations.
        canvas.restoreToCount(count);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag here keeps the end listener from restarting the set once the view has
        // left the window.
        stopLoading();
    }

}
