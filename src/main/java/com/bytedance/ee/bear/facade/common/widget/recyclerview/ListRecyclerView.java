/*
 * Adds to BaseRecyclerView's touch interception. A down event during a fling stops the scroll,
 * asks the parent not to intercept, and records the raw touch point. mScrollInterrupted then makes
 * later move events wait until the finger travels more than SCROLL_SLOP pixels along an axis the
 * layout manager can scroll before the normal interception runs.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.ee.bear.widgets.BaseRecyclerView;

/**
 * 如果正在 fling 的时候触摸屏幕，interrupt fling
 * 滑动 RecyclerView 时主动请求 parent 不拦截 touch 事件
 */
public class ListRecyclerView extends BaseRecyclerView {

    /**
     * Distance in raw pixels that a move must pass on a scrollable axis before interception is
     * allowed after a fling was stopped.
     */
    public static final int SCROLL_SLOP = 30;

    private boolean mScrollInterrupted = false;
    private int mInitX;
    private int mInitY;

    public ListRecyclerView(Context context) {
        super(context);
    }

    public ListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false without calling super leaves this down event to the child views.
                if (SCROLL_STATE_SETTLING == getScrollState()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    stopScroll();
                    mScrollInterrupted = true;
                    // Adding 0.5 before the int cast rounds a non-negative coordinate to the
                    // nearest pixel, so 100.6 becomes 101.
                    mInitX = (int) (e.getRawX() + 0.5f);
                    mInitY = (int) (e.getRawY() + 0.5f);
                    return false;
                } else {
                    mScrollInterrupted = false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (mScrollInterrupted) {
                    int nowX = (int) (e.getRawX() + 0.5f);
                    int nowY = (int) (e.getRawY() + 0.5f);
                    int moveX = mInitX - nowX;
                    int moveY = mInitY - nowY;

                    // 只有在可滚动方向上移动超过 SCROLL_SLOP 才交给父类处理
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // For a vertical list with start Y 500, a move to Y 460 gives moveY 40, which
                    // is above 30, so super decides. A move to 480 gives 20, so this returns
                    // false.
                    if ((canScrollHorizontally && Math.abs(moveX) > SCROLL_SLOP)
                            || canScrollVertically && Math.abs(moveY) > SCROLL_SLOP) {
                        return super.onInterceptTouchEvent(e);
                    }
                    return false;
                }
            }
            break;
            default:
                break;
        }
        // Moves after a down that did not stop a fling, and all other actions, use the parent
        // class's normal handling.
        return super.onInterceptTouchEvent(e);
    }
}
