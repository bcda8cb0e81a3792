/*
 * Shows one drawable that spins continuously: the rotate_src attribute supplies it, or the
 * rotate_loading resource when the attribute is absent. An ObjectAnimator on the view's rotation
 * property turns it from 0 to 360 degrees forever and starts as soon as the view is built.
 * Visibility changes start or end the spin, and detaching ends it.
 */
package com.ss.android.lark.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateLoadingView extends AppCompatImageView {
    private Drawable mRotateLoadingDrawable;
    private ObjectAnimator headerAnimator;


    public RotateLoadingView(Context context) {
        this(context,null);
    }

    public RotateLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RotateLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateLoadingView);
        mRotateLoadingDrawable = ta.getDrawable(R.styleable.RotateLoadingView_rotate_src);
        // Without rotate_src, the rotate_loading drawable is used; Context.getDrawable exists only
        // from API 21, so older versions go through Resources.
        if(mRotateLoadingDrawable == null){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                mRotateLoadingDrawable = context.getDrawable(R.drawable.rotate_loading);
            }else{
                mRotateLoadingDrawable = context.getResources().getDrawable(R.drawable.rotate_loading);
            }
        }
        // Recycled after the last read; the array must not be used afterwards.
        ta.recycle();
        setImageDrawable(mRotateLoadingDrawable);
        initAnimator();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // headerAnimator is set only at the end of init, so this check covers calls made before
        // then. Any value other than VISIBLE, INVISIBLE or GONE, ends the spin.
        if(headerAnimator!=null){
            if(visibility==VISIBLE){
                headerAnimator.start();
            }else{
                headerAnimator.end();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view gets no visibility change, so the spin is stopped here. Attaching again
        // reports the view's visibility, which starts it again when visible.
        headerAnimator.end();
    }

    private void initAnimator(){

        headerAnimator = ObjectAnimator.ofFloat(this,
                "rotation",
                0,
                360);
        // -1 is ValueAnimator.INFINITE. With RESTART each turn jumps from 360 back to 0, the same
        // angle, and the linear interpolator keeps the speed even, so the view turns once per
        // second with no visible seam.
        headerAnimator.setRepeatCount(-1);
        headerAnimator.setInterpolator(new LinearInterpolator());
        headerAnimator.setRepeatMode(ValueAnimator.RESTART);
        headerAnimator.setDuration(1000);
        // The spin starts at construction, before the view is attached or known to be visible.
        headerAnimator.start();
    }
}
