/*
 * Collapsing title bar that shrinks, fades and finally hides as the content scrolls. onScrollBy
 * passes the vertical delta to handleScroll, which first changes the height between smallHeight
 * and largeHeight. Once the bar is at smallHeight, it spends a separate fade budget, alphaLevel,
 * that runs from 0 to smallHeight. Positive dy shrinks or fades the bar; negative dy restores the
 * fade first and only then grows the height. expand and collapse jump straight to the two end
 * sizes at full opacity.
 */
package com.bytedance.ee.bear.list.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.contract.menus.IDocMainTitle;
import com.bytedance.ee.bear.list.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeTitleBar extends LinearLayout implements IDocMainTitle {

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    /**
     * Both heights are pixel values read from the HomeTitleBar styleable and default to 0.
     */
    private int largeHeight = 0;
    private int smallHeight = 0;
    /**
     * Fade budget, where a value of smallHeight means fully opaque. readAttributes resets it
     * because smallHeight is still 0 when this initializer runs.
     */
    private int alphaLevel = smallHeight;
    // 0: 完全展开, 1: 中间, 2: 收缩, 3: 隐藏
    private int displayStatus = 0;

    public HomeTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HomeTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeTitleBar);
        smallHeight = (int) typedArray.getDimension(R.styleable.HomeTitleBar_smallHeight, 0);
        largeHeight = (int) typedArray.getDimension(R.styleable.HomeTitleBar_largeHeight, 0);
        alphaLevel = smallHeight;
        typedArray.recycle();
    }

    @Override
    public void onScrollBy(int dx, int dy) {
        handleScroll(dy);
    }

    private void handleScroll(int dy) {
        // Needs layout params, so the bar must sit in a parent before scrolling starts.
        ViewGroup.LayoutParams params = getLayoutParams();
        // 0. 处于完全展开状态
        if (params.height >= largeHeight) {
            if (dy > 0) {
                displayStatus = 1;
            } else {
                displayStatus = 0;
            }
            // The float overload goes straight to View.setAlpha, so alphaLevel and visibility stay
            // as they are.
            setAlpha(1.0F);
            adjustHeight(dy);
            return;
        }
        // 1. 处于完全收缩状态
        if (params.height <= smallHeight) {
            // alphaLevel at or above smallHeight means no fade has been spent, so the bar may fade
            // further or grow.
            if (alphaLevel >= smallHeight) {
                //已经使用完了透明度的调整
                if (dy > 0) {
                    displayStatus = 2;
                    adjustAlpha(dy);
                } else {
                    displayStatus = 1;
                    adjustHeight(dy);
                }
            } else {
                // 仍应该在调整透明度，在消耗完才能增加header的高度
                displayStatus = 2;
                // With part of the fade spent, a negative dy first raises alphaLevel; the height
                // grows only once alphaLevel is back at smallHeight.
                adjustAlpha(dy);
            }
            return;
        }

        // 2. 处于中间状态
        displayStatus = 1;
        setAlpha(1.0F);
        adjustHeight(dy);
    }

    private void adjustHeight(int dy) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Subtracting dy makes a positive scroll shrink the bar. Example: small 100, large 200,
        // height 150 and dy 80 give 70, which is clamped up to 100.
        int newHeight = params.height - dy;
        if (newHeight < smallHeight) {
            newHeight = smallHeight;
        }
        if (newHeight > largeHeight) {
            newHeight = largeHeight;
        }
        params.height = newHeight;
        setLayoutParams(params);
    }

    private void adjustAlpha(int dy) {
        // Example: smallHeight 100, alphaLevel 100 and dy 30 give 70, which is opacity 0.7; a
        // later dy of minus 50 gives 120, which is clamped to 100.
        int newAlpha = alphaLevel - dy;
        if (newAlpha < 0) {
            newAlpha = 0;
        }
        if (newAlpha > smallHeight) {
            newAlpha = smallHeight;
        }
        setAlpha(newAlpha);
    }

    private void setAlpha(int level) {
        alphaLevel = level;
        // The ratio is clamped, so a level above smallHeight, such as the largeHeight that expand
        // passes, still gives opacity 1.
        float alpha = (float) alphaLevel / (float) smallHeight;
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        setAlpha(alpha);
        updateVisibility();
    }

    private void updateVisibility() {
        //快要透明时，隐藏掉
        int wantHide = (int) (smallHeight * 0.1);
        if (alphaLevel < wantHide) {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            displayStatus = 3;
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // Any fade level that does not hide the bar sets status 2, replacing the value
            // handleScroll chose before the fade.
            displayStatus = 2;
        }
    }

    public void expand() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = largeHeight;
        setLayoutParams(params);
        // alphaLevel becomes largeHeight, which passes the at-or-above-smallHeight check, so a
        // later shrink to smallHeight can fade again.
        setAlpha(largeHeight);
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = smallHeight;
        setLayoutParams(params);
        // Resets the fade budget to full, so a later positive scroll fades from fully opaque.
        setAlpha(smallHeight);
        setVisibility(View.VISIBLE);
    }
}
