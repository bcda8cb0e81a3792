/*
 * Passes nested pre-scroll deltas to an optional title after the normal coordinator handling, so
 * the title can follow list scrolling, while flings go to the superclass unchanged. Until
 * setMainTitle supplies a title, the layout acts as a plain CoordinatorLayout.
 */
package com.bytedance.ee.bear.list.homepage;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bear.contract.menus.IDocMainTitle;

public class HomeCoordinatorLayout extends CoordinatorLayout {

    public static final String TAG = "HomeCoordinatorLayout";

    private IDocMainTitle mainTitle;

    public HomeCoordinatorLayout(Context context) {
        super(context);
    }

    public HomeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMainTitle(IDocMainTitle mainTitle) {
        this.mainTitle = mainTitle;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Behaviors run first and may fill consumed, but the title still gets the full dx and dy
        // rather than the unconsumed remainder.
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        if (mainTitle != null) {
            mainTitle.onScrollBy(dx, dy);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean f = super.onNestedPreFling(target, velocityX, velocityY);
        return f;
    }
}
