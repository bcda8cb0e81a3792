/*
 * A vertical NestedScrollView that, as the nested-scroll parent of a RecyclerView with a
 * LinearLayoutManager, takes drags and flings before the list does. Upward drags and flings move
 * this view first until getScrollY() reaches the limit given to setMaxScrollDistance. Downward
 * ones move it only once the list shows its first item fully and cannot scroll further down. When
 * a downward fling arrives while the list is mid-scroll, a one-shot scroll listener waits for the
 * list to go idle and then flings this view at half speed.
 */
package com.ss.android.lark.money.impl.redpacket.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingNestedScrollView extends NestedScrollView {
    private static final String TAG = "FlingNestedScrollView";
    /**
     * Upper bound on getScrollY() for parent-first upward scrolling; at 0 the upward rules cannot
     * fire, since scrollY is not below 0.
     */
    private int mMaxScrollDistance = 0;

    public FlingNestedScrollView(Context context) {
        super(context);
    }

    public FlingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxScrollDistance(int value) {
        mMaxScrollDistance = value;
    }

    /**
     * When either rule holds, this view scrolls itself and reports the whole dy as consumed, so
     * the list gets nothing; otherwise consumed is left alone and the list scrolls. The target
     * must be a RecyclerView with a LinearLayoutManager or the casts throw. scrollBy is not
     * limited to mMaxScrollDistance, so one step can carry scrollY past it.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 在手指往上滑的过程中，如果NestedScrollView未滚动到底，先将滑动事件交给parent处理
        boolean parentFirstScroll = dy > 0 && getScrollY() < mMaxScrollDistance;

        // 在手指往下滑的过程中，如果列表已经滚动到顶并且当前NestedScrollView没有滚动到顶部，先将滑动事件交给parent处理
        LinearLayoutManager httpsManager = (LinearLayoutManager) ((RecyclerView)target).getLayoutManager();
        int firstTotallyVisiblePos = httpsManager.findFirstCompletelyVisibleItemPosition();
        // Position 0 fully visible means the list is at its top; -1, when no item is fully
        // visible, counts as not at top.
        boolean recyclerScrollTop = firstTotallyVisiblePos == 0;

        boolean parentFirstPull = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(1) && recyclerScrollTop;

        /* 1.MaxScroll未达到、或者2.看到Header后手指向下滑动，应该先滑动Parent。 */
        if (parentFirstScroll || parentFirstPull) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    /**
     * Returning true after this view flings keeps the list from flinging. Returning false in the
     * mid-scroll branch lets the list fling first, and this view follows later through the
     * listener.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 在手指往上滑的过程中，如果NestedScrollView未滚动到底，给NestedScrollView惯性滑动
        if (velocityY > 0 && getScrollY() < mMaxScrollDistance) {
            fling((int) velocityY);
            return true;
        } else if (velocityY < 0 && getScrollY() > 0){ // 在手指往下滑的过程中，如果RecyclerView滚动到顶部，再给NestedScrollView惯性滑动
            LinearLayoutManager httpsManager = (LinearLayoutManager) ((RecyclerView)target).getLayoutManager();
            // Holds true while the list can still scroll down.
            boolean recyclerScrollAtBottom = ((RecyclerView)target).canScrollVertically(1);
            int firstTotallyVisiblePos = httpsManager.findFirstCompletelyVisibleItemPosition();
            boolean recyclerScrollTop = firstTotallyVisiblePos == 0;

            if (!recyclerScrollAtBottom && recyclerScrollTop) {
                fling((int) velocityY);
                return true;
            } else {
                // 如果List处于半滚动状态，要等滚动结束再给NestedScrollView的惯性滑动(回弹效果)
                ((RecyclerView)target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager httpsManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (httpsManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                 // The cast binds before the shift, so the int velocity is halved,
                                 // e.g. -3000 becomes -1500.
                                 fling((int) velocityY >> 1);
                            }

                            ((RecyclerView)target).removeOnScrollListener(this);
                        }
                    }
                });
                return false;
            }
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    /**
     * Accepts any nested scroll with a vertical component.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
